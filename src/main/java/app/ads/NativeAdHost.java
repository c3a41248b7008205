/*
 * Takes no arguments, so the host learns only that a render failed, not why.
 */
package app.ads;

/**
 * The native-ad slot a NativeLoaderBase reports a failed render to.
 */
public interface NativeAdHost {
    void onRenderFailed();
}
