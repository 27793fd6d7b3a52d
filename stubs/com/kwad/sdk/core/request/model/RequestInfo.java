package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import org.json.JSONArray;

/** Stand-in for the KS ad SDK's RequestInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class RequestInfo extends BaseJsonModel {
  public JSONArray arrayField1;
  public int intField1;
  public int intField2;
  public int intField3;
  public int intField4;
  public int intField5;
  public int intField6;
  public int intField7;
  public int intField8;
  public long longField1;
  public String stringField1;
  public String stringField10;
  public String stringField11;
  public String stringField12;
  public String stringField13;
  public String stringField14;
  public String stringField15;
  public String stringField16;
  public String stringField17;
  public String stringField18;
  public String stringField19;
  public String stringField2;
  public String stringField20;
  public String stringField21;
  public String stringField22;
  public String stringField23;
  public String stringField3;
  public String stringField4;
  public String stringField5;
  public String stringField6;
  public String stringField7;
  public String stringField8;
  public String stringField9;
}
