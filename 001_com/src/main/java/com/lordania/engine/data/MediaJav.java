/*
 * Single playable file or stream in a playlist. Its kind is set explicitly or inferred from
 * m_sPath by GetMediaType and kept once found. The name shown is the keywords when present, else
 * the inherited name, and the length is m_iLength.
 */
package com.lordania.engine.data;

import android.graphics.Rect;

import java.util.ArrayList;

public class MediaJav extends PLCompJav {
    public enum MediaType{
        NotSet  ,
        video,
        image,
        flash,
        web,
        audio,
        TV,
        StreamingVideo,
        html5folder

    }

    public String m_sKeyWords = "";
    public MediaType m_MediaType;
    public String m_sPath;
    public String m_sAdvertisingReference = "";
    public String m_sCustomerName = "";

    public int m_iStartOnFrame , m_iEndOnFrame;
    public int m_iLength ;
    public boolean m_bRenderSound ;
    public boolean m_bDXVA ;
    public float m_fRate ;
    public boolean m_bCrop ;
    public boolean m_bOverrideLoop;
    public Rect m_CroppingRect ;
    public int m_iTransitionEffectId;


    public MediaJav() {
        m_iType = PLCompType.media;
        m_MediaType = MediaType.NotSet;
        m_sPath = "";
        m_lMedMosId = -1;
        m_iStartOnFrame = 1;
        m_iEndOnFrame = 0;
        m_iLength = 0;
        m_bRenderSound = true;
        m_bDXVA = false;
        m_bShowBanner = true;
        m_fRate = -1;
        m_bCrop = false;
        m_CroppingRect = new Rect();
        m_bOverrideLoop = false;
    }

    public long GetLength(){
        return m_iLength;
    }

    /**
     * Infers the kind only while it is NotSet, then caches it, so later calls skip the tests.
     */
    public MediaType GetMediaType(){
        if(m_MediaType==MediaType.NotSet){
            String path = m_sPath;

            // Lowercasing makes the extension tests case-insensitive: "Intro.MP4" becomes
            // "intro.mp4" and is a video.
            path = path.toLowerCase();
            if (path.startsWith("http://") || path.startsWith("https://") || path.contains("www"))
            {
                m_MediaType = MediaType.web;
                return m_MediaType;
            }
            else if (path.startsWith("mms://") || path.startsWith("elecard://") || path.startsWith("elecard_rtsp://") ||  path.startsWith("rtsp://") || path.startsWith("rtp://") || path.startsWith("udp://") || path.startsWith("rtmp://") || path.startsWith("hdhomerun://"))
            {
                m_MediaType = MediaType.StreamingVideo;
                return m_MediaType;
            }
            else if (path.endsWith(".swf")){
                m_MediaType = MediaType.flash;
                return m_MediaType;
            }

            ArrayList<String> VideoExtArray = new ArrayList<>();
            VideoExtArray.add(".wmv");
            VideoExtArray.add(".avi");
            VideoExtArray.add(".mpg");
            VideoExtArray.add(".mpeg");
            VideoExtArray.add(".flv");
            VideoExtArray.add(".mov");
            VideoExtArray.add(".mp4");
            VideoExtArray.add(".m2v");
            VideoExtArray.add(".3gp");
            VideoExtArray.add(".divx");

            for(int i=0; i<VideoExtArray.size(); i++){
                if(path.endsWith(VideoExtArray.get(i))){
                    m_MediaType = MediaType.video;
                    return m_MediaType;
                }
            }
            ArrayList<String> ImageExtArray = new ArrayList<>();
            ImageExtArray.add(".bmp");
            ImageExtArray.add(".jpg");
            ImageExtArray.add(".jpeg");
            ImageExtArray.add(".png");
            ImageExtArray.add(".webp");

            for(int i=0; i<ImageExtArray.size(); i++){
                if(path.endsWith(ImageExtArray.get(i))){
                    m_MediaType = MediaType.image;
                    return m_MediaType;
                }
            }
            ArrayList<String> AudioExtArray = new ArrayList<>();
            AudioExtArray.add(".mp3");
            AudioExtArray.add(".wma");

            for(int i=0; i<AudioExtArray.size(); i++){
                if(path.endsWith(AudioExtArray.get(i))){
                    m_MediaType = MediaType.audio;
                    return m_MediaType;
                }
            }
        }

        // A path matching no test leaves NotSet, and the inference runs again on the next call.
        return m_MediaType;
    }

    public String GetName(){
        // Keywords take priority over m_sName whenever they are non-empty.
        return (m_sKeyWords.length() > 0 ? m_sKeyWords : m_sName);
    }
}
