/*
 * Declares an empty package-private class that has no members.
 */
package com.dranetor.report.web.viewer;

class CrystalImageCleaner$1 {}
