/*
 * Empty package-private class with no members or behaviour.
 */
package cn.dradario.apps.ui;

class SpareMarker {
}
