/*
 * An empty final class with no members that holds nothing.
 */
package com.example.imagescan;

public final class ResourceAttrs
{
}
