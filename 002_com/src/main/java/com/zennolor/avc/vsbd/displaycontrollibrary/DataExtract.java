package com.zennolor.avc.vsbd.displaycontrollibrary;

/**
 * The type of DisplayControl's unused field extract; DisplayControl.rplDataExtract does the work.
 */
public class DataExtract {
}
