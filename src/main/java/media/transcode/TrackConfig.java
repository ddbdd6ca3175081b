/*
 * Per-track options whose defaults mean unset: not selected, scale -1, no samples and no crop
 * rectangle; SimpleTranscoder reads selected and passes the whole config to each track transcoder.
 */
package media.transcode;

import android.graphics.RectF;

public final class TrackConfig {
    public boolean selected = false;
    public boolean trimmed = false;
    public float scale = -1.0f;
    public boolean clipped = false;
    public boolean loop = false;
    public short[] samples = null;
    public boolean ready = false;
    public RectF cropRect = null;
}
