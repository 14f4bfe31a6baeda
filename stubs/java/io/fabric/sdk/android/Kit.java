// Stand-in for Fabric's Kit (io.fabric.sdk.android): the base of the services handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
