package com.pelneno;

/**
 * Has no fields or methods.
 */
public class DetailedChat {
}
