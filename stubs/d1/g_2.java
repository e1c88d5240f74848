// Stand-in for the data source factory the code names g_2 (ExoPlayer's HlsDataSourceFactory under
// its build's short name, not served here): the code only passes it.
package d1;

public interface g_2 {
}
