/*
 * Callback pair that tells an implementer when a video opens and when it closes.
 */
package cysato.esheeqapporiginal.logic;

public interface VideoEventListener {
    void onVideoOpened();
    void onVideoClosed();
}
