/*
 * Layout item made of zones, each with a position rectangle and its own playlists. AddComp refuses
 * zones whose playlists hold a mosaic, so mosaics added this way are never nested. GetName and
 * GetMasterZone pick the same zone: the largest area, with ties going to the top-left corner
 * nearest the origin.
 */
package com.lordania.engine.data;

import android.graphics.RectF;

import java.util.ArrayList;

public class MosaicJav extends PLCompJav {
    public int m_iBackgroundColor;
    public String BackgroundMediaPath;
    public ArrayList<MosaicCompJav> MosCompList = new ArrayList<MosaicCompJav>();
    public boolean m_bHasZoneText;
    public int m_iDuration, m_iDurationType;

    public MosaicJav() {
        m_iType = PLCompType.mosaic;
        m_lMedMosId = (long) -1;
        m_bHasZoneText = false;
        m_iDuration = 0;
        m_iDurationType = 0;
    }

    public long GetLength(){
        long length;
        // Duration type 1 uses the fixed m_iDuration; any other type takes the longest zone, so
        // zones play in parallel.
        if (m_iDurationType == 1){
            length = m_iDuration;
        }
        else{
            length = 0;
            for (int i=0;i<MosCompList.size();i++){
                MosaicCompJav comp = MosCompList.get(i);
                long tempLength = comp.GetLength();
                if (tempLength > length)
                    length = tempLength;
            }
        }
        return length;
    }

    /**
     * Null zones and zones holding a mosaic are dropped without notice.
     */
    public void AddComp(MosaicCompJav comp){
        if (comp != null){
            Boolean containsMosaic = false;
            for (PlaylistJav pl: comp.PlaylistList){
                if (pl.ContainsMosaic()){
                    containsMosaic = true;
                    break;
                }
            }
            if (!containsMosaic)
                MosCompList.add(comp);
        }
    }


    /**
     * Names the mosaic after the first playlist of the master zone, falling back to m_sName when
     * that zone has no playlists or an empty name.
     */
    public String GetName(){
        String name =  m_sName;

        // Starting from an empty rectangle means a zero-area zone is never picked, and an empty
        // MosCompList keeps m_sName.
        RectF posRect = new RectF();
        posRect.bottom = 0.0f;
        posRect.top = 0.0f;
        posRect.left = 0.0f;
        posRect.right = 0.0f;
        for (MosaicCompJav mosComp: MosCompList){
            RectF posRectTemp = mosComp.m_posRect;
            float surface1 = (posRect.right-posRect.left)*(posRect.bottom-posRect.top);
            float surface2 = (posRectTemp.right-posRectTemp.left)*(posRectTemp.bottom-posRectTemp.top);
            // Areas within 1e-7 count as equal, so float rounding does not decide between zones of
            // the same size.
            if(surface2 > surface1 + 0.0000001){
                posRect = posRectTemp;
                String nameTemp = "";
                if (mosComp.PlaylistList.size()>0)
                    nameTemp = mosComp.PlaylistList.get(0).GetName();
                if (nameTemp.length()>0)
                    name = nameTemp;
                else
                    name =  m_sName;

            }
            else if ((surface2 <= surface1 + 0.0000001) && (surface2 >= surface1 - 0.0000001)){
                // Squared distance of the top-left corner from the origin. Example: two zones of
                // area 0.5 at left 0 and left 0.5, both top 0, give 0 against 0.25, so the first
                // is kept.
                float dist1 = posRect.top*posRect.top+posRect.left*posRect.left;
                float dist2 = posRectTemp.top*posRectTemp.top+posRectTemp.left*posRectTemp.left;
                if (dist2 < dist1){
                    posRect = posRectTemp;
                    String nameTemp = "";
                    if (mosComp.PlaylistList.size()>0)
                        nameTemp = mosComp.PlaylistList.get(0).GetName();
                    if (nameTemp.length()>0)
                        name = nameTemp;
                    else
                        name =  m_sName;
                }
            }
        }
        return name;
    }


    /**
     * Returns null when MosCompList is empty or every zone has zero area.
     */
    public MosaicCompJav GetMasterZone(){
        MosaicCompJav masterzone = null;
        RectF posRect = new RectF();
        posRect.bottom = 0.0f;
        posRect.top = 0.0f;
        posRect.left = 0.0f;
        posRect.right = 0.0f;
        for (MosaicCompJav mosComp: MosCompList){
            RectF posRectTemp = mosComp.m_posRect;
            float surface1 = (posRect.right-posRect.left)*(posRect.bottom-posRect.top);
            float surface2 = (posRectTemp.right-posRectTemp.left)*(posRectTemp.bottom-posRectTemp.top);
            if(surface2 > surface1 + 0.0000001){
                posRect = posRectTemp;
                masterzone = mosComp;
            }
            else if ((surface2 <= surface1 + 0.0000001) && (surface2 >= surface1 - 0.0000001)){
                float dist1 = posRect.top*posRect.top+posRect.left*posRect.left;
                float dist2 = posRectTemp.top*posRectTemp.top+posRectTemp.left*posRectTemp.left;
                if (dist2 < dist1){
                    posRect = posRectTemp;
                    masterzone = mosComp;
                }
            }
        }
        return masterzone;
    }
}
