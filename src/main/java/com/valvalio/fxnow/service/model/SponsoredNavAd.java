/*
 * Sponsored navigation ad data: a standard image, a high-DPI image and the sponsor's link.
 */
package com.valvalio.fxnow.service.model;

public class SponsoredNavAd {
    public String navAdImage;
    public String navAdImageHiDPI;
    public String navAdSponsorLink;
}
