// Stand-in for the Millennial Media SDK's start-up failure, named as the project's obfuscated build
// names it; no registry serves it.
package com.millennialmedia;

public class e extends Exception {
}
