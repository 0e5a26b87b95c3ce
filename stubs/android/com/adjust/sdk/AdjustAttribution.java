// Stand-in for the Adjust attribution SDK (com.adjust.sdk.AdjustAttribution): the attribution the
// Adjust servers report; the stand-in never reports one.
package com.adjust.sdk;

public class AdjustAttribution {
}
