/*
 * Text commands for the device. Callers pick an enum entry, and its command field holds the exact
 * string, which always ends in a carriage return.
 */
package com.example.hpos.data.constant

enum class TestRightCommands(val command: String)
{
    led2Set50("led2 50\r"),
    led2Set100("led2 100\r"),
    read("read\r"),
    autoset("autoset\r"),
    run("run\r"),
    printInRange("print 239 339\r"),
    printAll("print\r"),
    testByEnter("\n\r")
}
