package com.valvalio.fxnow.data;

/**
 * A guest star name; the id is assigned by the database on insert.
 */
public class GuestStar {

    private Long id;
    private String name;

    public GuestStar() {
    }

    public GuestStar(Long id) {
        this.id = id;
    }

    public GuestStar(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
