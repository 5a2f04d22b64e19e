/*
 * Defines a fixed Niagara enumeration of license sizes in which each entry's ordinal is the count
 * itself, so the ordinal can be used directly as a numeric limit. The @NiagaraEnum range, the int
 * constants and the static instances must all list the same ordinals. Both make methods resolve
 * through the range held by the none instance, so every lookup returns one of the shared
 * singletons declared here.
 */
package com.welnodor.iq.license;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BIqLicenseCount is the enumerated range of licensed counts.
 */
 
@NiagaraType 
@NiagaraEnum( 
             range = {
             @Range(value = "none", ordinal = 0), 
             @Range(value = "count_300", ordinal = 300),
             @Range(value = "count_500", ordinal = 500),
             @Range(value = "count_1000", ordinal = 1000),
			 @Range(value = "count_1500", ordinal = 1500),
			 @Range(value = "count_2000", ordinal = 2000),
			 @Range(value = "count_2500", ordinal = 2500),
			 @Range(value = "count_3000", ordinal = 3000),
			 @Range(value = "count_3500", ordinal = 3500),
			 @Range(value = "count_4000", ordinal = 4000),
			 @Range(value = "count_4500", ordinal = 4500),
			 @Range(value = "count_5000", ordinal = 5000),
			 @Range(value = "count_5500", ordinal = 5500),
			 @Range(value = "count_6000", ordinal = 6000),
			 @Range(value = "count_6500", ordinal = 6500),
			 @Range(value = "count_7000", ordinal = 7000),
			 @Range(value = "count_7500", ordinal = 7500),
			 @Range(value = "count_8000", ordinal = 8000),
			 @Range(value = "count_8500", ordinal = 8500),
			 @Range(value = "count_9000", ordinal = 9000),
			 @Range(value = "count_9500", ordinal = 9500),
			 @Range(value = "count_10000", ordinal = 10000)
       }
)
public final class BIqLicenseCount
  extends BFrozenEnum {
  
  // Shared lexicon opened by the name isoftIq; nothing in this class reads it.
  public static Lexicon lex = Lexicon.make("isoftIq") ;
 
  // Ordinals are sparse: 0, 300, 500, then every 500 from 1000 through 10000, 22 values in all.
  // Adding a size means adding a @Range entry, an int constant and an instance, all with the same
  // number.
  public static final int NONE = 0;
  public static final int COUNT_300 = 300;
  public static final int COUNT_500 = 500;
  public static final int COUNT_1000 = 1000;
  public static final int COUNT_1500 = 1500;
  public static final int COUNT_2000 = 2000;
  public static final int COUNT_2500 = 2500;
  public static final int COUNT_3000 = 3000;
  public static final int COUNT_3500 = 3500;
  public static final int COUNT_4000 = 4000;
  public static final int COUNT_4500 = 4500;
  public static final int COUNT_5000 = 5000;
  public static final int COUNT_5500 = 5500;
  public static final int COUNT_6000 = 6000;
  public static final int COUNT_6500 = 6500;
  public static final int COUNT_7000 = 7000;
  public static final int COUNT_7500 = 7500;
  public static final int COUNT_8000 = 8000;
  public static final int COUNT_8500 = 8500;
  public static final int COUNT_9000 = 9000;
  public static final int COUNT_9500 = 9500;
  public static final int COUNT_10000 = 10000;
  
  // Singletons built once when the class loads. Because the constructor is private, these are the
  // only instances, so entries can be compared by reference.
  public static final BIqLicenseCount none = new BIqLicenseCount(NONE);
  public static final BIqLicenseCount count_300 = new BIqLicenseCount(COUNT_300);
  public static final BIqLicenseCount count_500 = new BIqLicenseCount(COUNT_500);
  public static final BIqLicenseCount count_1000 = new BIqLicenseCount(COUNT_1000);
  public static final BIqLicenseCount count_1500 = new BIqLicenseCount(COUNT_1500);
  public static final BIqLicenseCount count_2000 = new BIqLicenseCount(COUNT_2000);
  public static final BIqLicenseCount count_2500 = new BIqLicenseCount(COUNT_2500);
  public static final BIqLicenseCount count_3000 = new BIqLicenseCount(COUNT_3000);
  public static final BIqLicenseCount count_3500 = new BIqLicenseCount(COUNT_3500);
  public static final BIqLicenseCount count_4000 = new BIqLicenseCount(COUNT_4000);
  public static final BIqLicenseCount count_4500 = new BIqLicenseCount(COUNT_4500);
  public static final BIqLicenseCount count_5000 = new BIqLicenseCount(COUNT_5000);
  public static final BIqLicenseCount count_5500 = new BIqLicenseCount(COUNT_5500);
  public static final BIqLicenseCount count_6000 = new BIqLicenseCount(COUNT_6000);
  public static final BIqLicenseCount count_6500 = new BIqLicenseCount(COUNT_6500);
  public static final BIqLicenseCount count_7000 = new BIqLicenseCount(COUNT_7000);
  public static final BIqLicenseCount count_7500 = new BIqLicenseCount(COUNT_7500);
  public static final BIqLicenseCount count_8000 = new BIqLicenseCount(COUNT_8000);
  public static final BIqLicenseCount count_8500 = new BIqLicenseCount(COUNT_8500);
  public static final BIqLicenseCount count_9000 = new BIqLicenseCount(COUNT_9000);
  public static final BIqLicenseCount count_9500 = new BIqLicenseCount(COUNT_9500);
  public static final BIqLicenseCount count_10000 = new BIqLicenseCount(COUNT_10000);
  
  // Looks up by ordinal, e.g. make(1500) yields count_1500. A value between steps, such as 750, is
  // not a member of the range.
  public static BIqLicenseCount make(int ordinal) {
    return (BIqLicenseCount)none.getRange().get(ordinal, false);
  }
  
  // Looks up by tag text, e.g. "count_300" yields count_300. The tag must match a @Range value
  // name exactly.
  public static BIqLicenseCount make(String tag) {
    return (BIqLicenseCount)none.getRange().get(tag);
  }
  
  // Private so that no value outside the listed range can be created.
  private BIqLicenseCount(int ordinal) {
    super(ordinal);
  }
  
  // The default is none, ordinal 0.
  public static final BIqLicenseCount DEFAULT = none;
  
  // TYPE registers this class with Sys, and getType returns it so the framework can identify
  // instances.
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLicenseCount.class);


}
