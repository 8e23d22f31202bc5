/*
 * Declares no members; being final, it cannot be subclassed.
 */
package cn.dradario.apps;

public final class PlaceholderIds {
}
