/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.dradario.apps;

class EmptyPlaceholder {
}
