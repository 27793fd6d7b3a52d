package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsLargeHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsLargeHandler {

  public static class Param extends BaseJsonModel {
    public int eighthNumber;
    public String eighthText;
    public String eleventhText;
    public int fifthNumber;
    public String fifthText;
    public int firstNumber;
    public String firstText;
    public int fourthNumber;
    public String fourthText;
    public int ninthNumber;
    public String ninthText;
    public int secondNumber;
    public String secondText;
    public int seventhNumber;
    public String seventhText;
    public int sixthNumber;
    public String sixthText;
    public String tenthText;
    public int thirdNumber;
    public String thirdText;
    public String twelfthText;
  }
}
