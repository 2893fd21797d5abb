/*
 * A rating record for a promotion id, with a favorite flag, a ranking number and a sent flag. It
 * can be built from typed values or from strings.
 */
package com.prirevio.catalogo.model;

public class Valoracion {

    private int id;
    private boolean favorite;
    private int ranking;
    private boolean sent;

    public Valoracion(String promocion, String favorito, String ranking, String enviado) {
        this.id = Integer.parseInt(promocion);
        // Boolean.parseBoolean gives true only for "true" in any letter case, and any other text,
        // including null, gives false. Integer.parseInt throws NumberFormatException on
        // non-numeric ranking or id.
        this.favorite = Boolean.parseBoolean(favorito);
        this.ranking = Integer.parseInt(ranking);
        this.sent = Boolean.parseBoolean(enviado);
    }

    public Valoracion(int promocion, boolean favorito, int ranking, boolean enviado) {
        super();
        this.id = promocion;
        this.favorite = favorito;
        this.ranking = ranking;
        this.sent = enviado;
    }

    public int getId() {
        return id;
    }

    public void setId(int idPromocion) {
        this.id = idPromocion;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorito) {
        this.favorite = favorito;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int estrellas) {
        this.ranking = estrellas;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean enviado) {
        this.sent = enviado;
    }
    
    @Override
    public boolean equals(Object o) {
        
        // Two ratings are equal only when id, ranking, favorite and sent all match, and a null
        // argument returns false.
        Valoracion v = (Valoracion)o;
        
        if (v != null) {
            return (v.id == this.id) && (v.ranking == this.ranking) && (v.favorite == this.favorite) && (v.sent == this.sent);
        } else {
            return false;
        }
        
    }

}
