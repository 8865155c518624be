/*
 * Holds one Hero, whose three strings are image values for each device class.
 */
package com.valvalio.fxnow.data.api.dtos;

 public final class CharacterPhotosDTO {
     public Hero hero;

     public static final class Hero {
         public String desktop;
         public String mobile;
         public String tablet;
     }
 }
