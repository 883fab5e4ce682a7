/*
 * Creates a custom event object by class name through reflection and keeps it in a field. It has
 * two entry points that differ only in the listener type, g or i. Each casts its server parameters
 * to d, reads className from it, and reports INTERNAL_ERROR to the listener when the object cannot
 * be created. b() and c() name the extras and parameter classes, and d() returns the held view.
 */
package com.google.a.b.b;

import android.view.View;

import com.google.a.b.f;
import com.google.a.b.g;
import com.google.a.b.h;
import com.google.a.b.i;
import com.google.a.b.j;
import com.google.a.b.k;
import com.google.android.gms.ads.mediation.customevent.CustomEventExtras;
import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.internal.zzin;

@KeepName
public final class a implements f, h {
  b bannerEvent;
  c interstitialEvent;
  private View view;
  
  /**
   * Catching Throwable turns a missing class, a missing no-argument constructor or a throwing
   * constructor into a logged message and a null result. The cast is unchecked, so an object of
   * the wrong type fails with ClassCastException at the caller's cast, outside this catch.
   */
  private static <T> T instantiateCustomEvent(String className)
  {
    try
    {
      return (T)Class.forName(className).newInstance();
    }
    catch (Throwable t)
    {
      zzin.zzaK("Could not instantiate custom event adapter: " + className + ". " + t.getMessage());
    }
    return null;
  }
  
  @Override
  public final void a()
  {
    // Nothing is forwarded to the custom events here.
  }
  
  @Override
  public final Class<CustomEventExtras> b()
  {
    return CustomEventExtras.class;
  }
  
  @Override
  public final View d()
  {
    return this.view;
  }
  
  @Override
  public final Class<d> c()
  {
    return d.class;
  }
  
  @Override
  public final void a(g listener, j serverParameters, k networkExtras)
  {
    // The cast relies on the caller passing an instance of d, the class that c() returns; any
    // other type throws here.
    d parameters = (d)serverParameters;
    CustomEventExtras extras = (CustomEventExtras)networkExtras;
    this.bannerEvent = ((b)instantiateCustomEvent(parameters.className));
    // A null result means reflection failed; the listener is told and no wrapper is made.
    if (this.bannerEvent == null)
    {
      listener.onFailedToReceiveAd(this, com.google.a.a_2.a.INTERNAL_ERROR);
      return;
    }
    new BannerListenerWrapper(this, listener);
  }
  
  @Override
  public final void a(i listener, j serverParameters, k networkExtras)
  {
    d parameters = (d)serverParameters;
    CustomEventExtras extras = (CustomEventExtras)networkExtras;
    this.interstitialEvent = ((c)instantiateCustomEvent(parameters.className));
    if (this.interstitialEvent == null)
    {
      listener.onFailedToReceiveAd(this, com.google.a.a_2.a.INTERNAL_ERROR);
      return;
    }
    new InterstitialListenerWrapper(this, listener);
  }
  
  @Override
  public final void e()
  {
  }
  
  /**
   * As a non-static inner class it also holds a hidden reference to its enclosing a, unlike the
   * static banner wrapper below.
   */
  final class InterstitialListenerWrapper
  {
    private final a adapter;
    private final i listener;
    
    public InterstitialListenerWrapper(a adapter, i listener)
    {
      this.adapter = adapter;
      this.listener = listener;
    }
  }
  
  static final class BannerListenerWrapper
  {
    private final a adapter;
    private final g listener;
    
    public BannerListenerWrapper(a adapter, g listener)
    {
      this.adapter = adapter;
      this.listener = listener;
    }
  }
}
