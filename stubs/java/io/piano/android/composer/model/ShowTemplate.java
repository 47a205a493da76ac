// Stand-in for Piano Composer's ShowTemplate event; the local meter never sends one.
package io.piano.android.composer.model;

public class ShowTemplate {
}
