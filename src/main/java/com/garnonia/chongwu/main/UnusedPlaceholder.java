/*
 * Declares an empty package-private class with no members.
 */
package com.garnonia.chongwu.main;

class UnusedPlaceholder {}
