// Stand-in for the extractor output the code names k_2 (ExoPlayer's ExtractorOutput under its
// build's short name, not served here): e = track(id, type).
package a0;

public interface k_2 {
    b0_2 e(int id, int type);
}
