// Stand-in for the chat heads library, which no registry here serves: only what this app calls.
package com.flipkart.chatheads.ui;

/**
 * How the heads are laid out; the manager is told which one to take by class.
 */
public abstract class ChatHeadArrangement {
}
