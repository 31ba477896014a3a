/*
 * An empty type with no fields or methods.
 */
package com.music.youngtunes.data.wrapper;

public class Placeholder {
}
