/*
 * Declares an empty final class with no fields or methods.
 */
package com.brivelia.c2dx.health;

public final class HealthNamespace {
}
