package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsHandlers (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsHandlers {

  public static class JsHandlerParams extends BaseJsonModel {
    public boolean boolOne;
    public boolean boolThree;
    public boolean boolTwo;
    public int intOne;
    public int intThree;
    public int intTwo;
    public String stringEight;
    public String stringFive;
    public String stringFour;
    public String stringNine;
    public String stringOne;
    public String stringSeven;
    public String stringSix;
    public String stringTen;
    public String stringThree;
    public String stringTwo;
  }
}
