// Stand-in for the DRM data type the code names m_2 (ExoPlayer's DrmInitData under its build's
// short name, not served here): the code only stores and passes it.
package z;

public class m_2 {
}
