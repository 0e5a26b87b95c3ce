/*
 * Holds five lists of string tags that describe the kind of user someone likes: figure, character,
 * dressing style, satisfieds and sexViews. Getters and setters pass the list reference through
 * unchanged, so a caller that edits a returned list also changes this bean. Any list never set
 * stays null.
 */
package com.midenix.pelrorel.model.bean;

import java.util.List;

public class GetILikeUserInfoBean {

    /**
     * 身材标签
     */
    private List<String> figures;
    /**
     * 性格标签
     */
    private List<String> characters;


    /**
     * 穿着标签
     */
    private List<String> dressingStyles;

    /**
     * No label is given in the code; like the others, it is a list of strings.
     */
    private List<String> satisfieds;


    private List<String> sexViews;

    public List<String> getFigures() {
        return figures;
    }

    public void setFigures(List<String> figures) {
        this.figures = figures;
    }

    public List<String> getCharacters() {
        return characters;
    }

    public void setCharacters(List<String> characters) {
        this.characters = characters;
    }

    public List<String> getDressingStyles() {
        return dressingStyles;
    }

    public void setDressingStyles(List<String> dressingStyles) {
        this.dressingStyles = dressingStyles;
    }

    public List<String> getSatisfieds() {
        return satisfieds;
    }

    public void setSatisfieds(List<String> satisfieds) {
        this.satisfieds = satisfieds;
    }

    public List<String> getSexViews() {
        return sexViews;
    }

    public void setSexViews(List<String> sexViews) {
        this.sexViews = sexViews;
    }
}
