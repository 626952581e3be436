// Stand-in for Realm's RealmConfiguration class (in-memory, for the app's host build).
package io.realm;

/**
 * Settings of a Realm. In this stand-in only the name matters: joined to the files directory
 * given to {@link Realm#init}, it selects the in-memory store. The schema version and the
 * migration flag have no effect, since nothing is stored on disk.
 */
public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
    }

    String getName() {
        return name;
    }

    /**
     * Builds a {@link RealmConfiguration}. Without {@link #name(String)} the name is
     * "default.realm".
     */
    public static class Builder {

        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
