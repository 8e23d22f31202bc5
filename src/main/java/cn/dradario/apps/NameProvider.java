/*
 * Single-method contract for anything that reports a name as a String.
 */
package cn.dradario.apps;

public interface NameProvider {
    public String getName();
}
