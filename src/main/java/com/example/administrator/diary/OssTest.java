/*
 * Defines an empty entry point that does nothing when run.
 */
package com.example.administrator.diary;

public class OssTest {
    public static void main(String[] args) {
    }
}
