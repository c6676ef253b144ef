// Stand-in for the ad switch library's ad source types (not served by any registry here; ads are not rebuilt).
package com.dotools.switchmodel;

public enum SMADVTypeEnum {
}
