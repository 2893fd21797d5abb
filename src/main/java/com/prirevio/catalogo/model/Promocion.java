/*
 * A promotion as shown in the catalogue, with texts, image URLs, optional coordinates, display
 * options and a socialStyle string that encodes permissions. Positions 0 to 2 of socialStyle are
 * '1'/'0' switches for ranking, favorite and details. allowShare reads the tail from position 3 as
 * a number. Equality and hashing use only id, so two objects with the same id but different
 * content count as the same promotion in sets and lists.
 */
package com.prirevio.catalogo.model;

import com.prirevio.mobilebanking.core.common.Functions;

public class Promocion {

    /**
     * Candidate values for type; setType does not check that the value is one of these.
     */
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_DESTAQUE_HALF = 1;
    public static final int TYPE_DESTAQUE_FULL = 2;

    /**
     * Candidate values for alignment, likewise not checked by setAlignment.
     */
    public static final int ALIGNMENT_NONE = 0;
    public static final int ALIGNMENT_LEFT = 1;
    public static final int ALIGNMENT_RIGHT = 2;

    /**
     * Character positions inside socialStyle read by allowSocialStyle.
     */
    private static final int SOCIAL_STYLE_RANKING = 0;
    private static final int SOCIAL_STYLE_FAVORITE = 1;
    private static final int SOCIAL_STYLE_DETAILS = 2;

    private int id;
    private int type;
    private String imagen1;
    private String thumbnailBig;
    private String thumbnailSmall;
    private String name;
    private String address;
    private String url;
    private String descHtml;
    private String description;
    private String description2;
    private String telephone;
    private String legal;

    /**
     * Boxed, so they stay null until a setter runs; callers must check for null before unboxing.
     */
    private Double latitude;
    private Double longitude;

    private Integer typeIcon;
    private Integer numberIcon;

    private int destaque;
    private int alignment;
    private int valor;

    /**
     * Positions 0 to 2 are permission switches, and from position 3 on it holds a number read by
     * allowShare.
     */
    private String socialStyle;

    /**
     * Starts at -1 until setDistance is called.
     */
    private double distance = -1;

    private String destaqueImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImagen1() {
        return imagen1;
    }

    public void setImagen1(String image) {
        this.imagen1 = image;
    }

    public String getThumbnailBig() {
        return thumbnailBig;
    }

    public void setThumbnailBig(String image) {
        this.thumbnailBig = image;
    }

    public String getThumbnailSmall() {
        return thumbnailSmall;
    }

    public void setThumbnailSmall(String image) {
        this.thumbnailSmall = image;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param descHtml the descHtml to set
     */
    public void setDescHtml(String descHtml) {
        this.descHtml = descHtml;
    }

    /**
     * @return the descHtml
     */
    public String getDescHtml() {
        return descHtml;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the URL
     */
    public String getURL() {
        return url;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    /**
     * @return the latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        // Boxes the primitive argument, so the getter returns non-null after any call.
        this.latitude = new Double(latitude);
    }

    /**
     * @return the longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        this.longitude = new Double(longitude);
    }

    /**
     * @return the typeIcon
     */
    public Integer getTypeIcon() {
        return typeIcon;
    }

    /**
     * @param typeIcon the typeIcon to set
     */
    public void setTypeIcon(Integer typeIcon) {
        this.typeIcon = typeIcon;
    }

    /**
     * @return the numberIcon
     */
    public Integer getNumberIcon() {
        return numberIcon;
    }

    /**
     * @param numberIcon the numberIcon to set
     */
    public void setNumberIcon(Integer numberIcon) {
        this.numberIcon = numberIcon;
    }

    /**
     * @return the distance
     */
    public double getDistance() {
        return distance;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * @return the destaque
     */
    public int getDestaque() {
        return destaque;
    }

    /**
     * @param destaque the destaque to set
     */
    public void setDestaque(int destaque) {
        this.destaque = destaque;
    }

    /**
     * @return the alignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * @param alignment the alignment to set
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setDestaqueImg(String imgUrl) {
        this.destaqueImg = imgUrl;
    }

    /**
     * @return the destaqueImg
     */
    public String getDestaqueImg() {
        return destaqueImg;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public String getSocialStyle() {
        return this.socialStyle;
    }

    public void setSocialStyle(String socialStyle) {
        this.socialStyle = socialStyle;
    }

    private boolean allowSocialStyle(int index) {
        // True only when socialStyle is non-empty by Functions.isEmpty, long enough, and has '1'
        // at index. For "101" ranking and details are allowed and favorite is not; a shorter
        // string gives false.
        return !Functions.isEmpty(socialStyle) && socialStyle.length() > index ? socialStyle
                .substring(index, index + 1).equals("1") : false;
    }

    private void setAllowSocialStyle(int index, boolean newValue) {
        // Replaces one character in place. If the string is empty or too short, nothing changes
        // and no padding is added, so setAllowDetails on "10" leaves "10".
        if (!Functions.isEmpty(socialStyle) && socialStyle.length() > index) {
            socialStyle = socialStyle.substring(0, index) + (newValue ? "1" : "0")
                    + socialStyle.substring(index + 1);
        }
    }

    public boolean allowRanking() {
        return allowSocialStyle(Promocion.SOCIAL_STYLE_RANKING);
    }

    public boolean allowFavorite() {
        return allowSocialStyle(Promocion.SOCIAL_STYLE_FAVORITE);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean allowDetails() {
        return allowSocialStyle(Promocion.SOCIAL_STYLE_DETAILS);
    }

    public void setAllowDetails(boolean isAllowed) {
        setAllowSocialStyle(Promocion.SOCIAL_STYLE_DETAILS, isAllowed);
    }

    public boolean allowShare() {

        boolean isAllowed = false;

        // Needs at least 8 characters, so the numeric tail after the three switches has at least 5
        // digits. For "11100005" the tail "00005" parses to 5 and sharing is allowed, while
        // "11100000" gives 0 and is denied. A non-digit tail makes Integer.parseInt throw
        // NumberFormatException.
        if (!Functions.isEmpty(socialStyle) && socialStyle.length() >= 8) {
            int id = Integer.parseInt(socialStyle.substring(3));
            isAllowed = id > 0 ? true : false;
        }

        return isAllowed;

    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Promocion) {
            Promocion p = (Promocion) o;
            // Only id is compared, matching hashCode.
            result = (p.id == this.id);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
