/*
 * An empty final class with no members that holds nothing.
 */
package com.example.timemarket;

public final class EmptyHolder
{
}
