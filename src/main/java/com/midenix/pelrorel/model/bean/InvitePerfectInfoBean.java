/*
 * Holds fifteen boolean flags, one for each profile section: album, forSex, parts, require,
 * interest, dynamic, greeting, figure, character, wear, and like-versions of figure, character,
 * parts, wear and forSex. Each flag has a plain is/set pair with no checks or links between flags,
 * and all start false.
 */
package com.midenix.pelrorel.model.bean;

public class InvitePerfectInfoBean {
  private boolean album;
  private boolean forSex;
  private boolean parts;
  private boolean require;

private boolean interestAdd;//兴趣
private boolean likeFigure;
private boolean invateDynamic;//发布
private boolean interestSayHi;//招呼语
private boolean figure;//身材
private boolean charactar;//性格
private boolean wear;//穿着(编辑标签)
/**
 * The like-prefixed flags mirror the plain ones for figure, character, parts, wear and forSex,
 * keeping the two groups separate.
 */
private boolean likeCharactar;
private boolean likeParts;
private boolean likeWear;

  public boolean isInterestAdd() {
    return interestAdd;
  }

  public void setInterestAdd(boolean interestAdd) {
    this.interestAdd = interestAdd;
  }

  public boolean isFigure() {
    return figure;
  }

  public void setFigure(boolean figure) {
    this.figure = figure;
  }

  public boolean isLikeFigure() {
    return likeFigure;
  }

  public void setLikeFigure(boolean likeFigure) {
    this.likeFigure = likeFigure;
  }

  public boolean isInvateDynamic() {
    return invateDynamic;
  }

  public void setInvateDynamic(boolean invateDynamic) {
    this.invateDynamic = invateDynamic;
  }

  public boolean isInterestSayHi() {
    return interestSayHi;
  }

  public void setInterestSayHi(boolean interestSayHi) {
    this.interestSayHi = interestSayHi;
  }

  public boolean isCharactar() {
    return charactar;
  }

  public void setCharactar(boolean charactar) {
    this.charactar = charactar;
  }

  public boolean isLikeCharactar() {
    return likeCharactar;
  }

  public void setLikeCharactar(boolean likeCharactar) {
    this.likeCharactar = likeCharactar;
  }

  public boolean isLikeParts() {
    return likeParts;
  }

  public void setLikeParts(boolean likeParts) {
    this.likeParts = likeParts;
  }

  public boolean isLikeWear() {
    return likeWear;
  }

  public void setLikeWear(boolean likeWear) {
    this.likeWear = likeWear;
  }

  public boolean isLikeForSex() {
    return likeForSex;
  }

  public void setLikeForSex(boolean likeForSex) {
    this.likeForSex = likeForSex;
  }

  /**
   * Declared after its accessors; Java field order does not affect access, so this still works
   * like the other flags and defaults to false.
   */
  private boolean likeForSex;

  public boolean isWear() {
    return wear;
  }

  public void setWear(boolean wear) {
    this.wear = wear;
  }

  public boolean isAlbum() {
    return album;
  }

  public void setAlbum(boolean album) {
    this.album = album;
  }

  public boolean isForSex() {
    return forSex;
  }

  public void setForSex(boolean forSex) {
    this.forSex = forSex;
  }

  public boolean isParts() {
    return parts;
  }

  public void setParts(boolean parts) {
    this.parts = parts;
  }

  public boolean isRequire() {
    return require;
  }

  public void setRequire(boolean require) {
    this.require = require;
  }
}
