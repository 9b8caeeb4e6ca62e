/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.example.hpos;

public class DataBindingTriggerClass {
}
