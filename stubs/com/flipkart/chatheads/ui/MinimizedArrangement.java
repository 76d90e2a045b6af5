// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads.ui;

/**
 * Heads collapsed, no conversation shown.
 */
public class MinimizedArrangement extends ChatHeadArrangement {
}
