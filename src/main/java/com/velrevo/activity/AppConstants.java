/*
 * Declares an empty final class in this package, holding no members.
 */
package com.velrevo.activity;

public final class AppConstants {
}
