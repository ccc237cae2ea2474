// Stand-in for the Millennial Media SDK's start-up failure; no registry serves it.
package com.millennialmedia;

public class MMException extends Exception {
}
