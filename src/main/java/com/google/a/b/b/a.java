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

/**
 * Instances are created by class name through reflection, so the name of this adapter is kept as
 * is.
 */
@KeepName
public final class a implements f, h {
  b bannerEvent;
  c interstitialEvent;
  private View view;
  
  /**
   * Needs a public no-argument constructor. Any failure is logged and yields null, which callers
   * report as INTERNAL_ERROR. The cast is unchecked, so a class of the wrong type passes here and
   * fails at the caller's cast instead.
   */
  private static <T> T instantiateCustomEvent(String paramString)
  {
    try
    {
      Object localObject = Class.forName(paramString).newInstance();
      return (T)localObject;
    }
    catch (Throwable localThrowable)
    {
      zzin.zzaK("Could not instantiate custom event adapter: " + paramString + ". " + localThrowable.getMessage());
    }
    return null;
  }
  
  @Override
  public final void a()
  {
    // Nothing is forwarded to the custom events here.
    if (this.bannerEvent != null) {
      b localBanner = this.bannerEvent;
    }
    if (this.interstitialEvent != null) {
      c localInterstitial = this.interstitialEvent;
    }
  }
  
  /**
   * a(...) casts its k argument to this class. That argument may be null.
   */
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
  
  /**
   * Server parameters arrive as d, so both a(...) overloads cast j to d.
   */
  @Override
  public final Class<d> c()
  {
    return d.class;
  }
  
  @Override
  public final void a(g paramg, j paramj, k paramk)
  {
    d localCustomEventServerParameters = (d)paramj;
    CustomEventExtras localCustomEventExtras = (CustomEventExtras)paramk;
    // This field is overwritten on every request. It is null after a failed instantiation.
    this.bannerEvent = ((b)instantiateCustomEvent(localCustomEventServerParameters.className));
    if (this.bannerEvent == null)
    {
      paramg.onFailedToReceiveAd(this, com.google.a.a_2.a.INTERNAL_ERROR);
      return;
    }
    Object localObject = null;
    if (localCustomEventExtras != null) {
      // Extras are looked up under the same label that the server parameters carry.
      localObject = localCustomEventExtras.getExtra(localCustomEventServerParameters.label);
    }
    b localBanner = this.bannerEvent;
    new BannerListenerWrapper(this, paramg);
    String label = localCustomEventServerParameters.label;
    String parameter = localCustomEventServerParameters.parameter;
  }
  
  @Override
  public final void a(i parami, j paramj, k paramk)
  {
    d localCustomEventServerParameters = (d)paramj;
    CustomEventExtras localCustomEventExtras = (CustomEventExtras)paramk;
    // Mirrors the banner path, with interstitialEvent and the i listener.
    this.interstitialEvent = ((c)instantiateCustomEvent(localCustomEventServerParameters.className));
    if (this.interstitialEvent == null)
    {
      parami.onFailedToReceiveAd(this, com.google.a.a_2.a.INTERNAL_ERROR);
      return;
    }
    Object localObject = null;
    if (localCustomEventExtras != null) {
      localObject = localCustomEventExtras.getExtra(localCustomEventServerParameters.label);
    }
    c localInterstitial = this.interstitialEvent;
    new InterstitialListenerWrapper(this, parami);
    String label = localCustomEventServerParameters.label;
    String parameter = localCustomEventServerParameters.parameter;
  }
  
  @Override
  public final void e()
  {
    c localInterstitial = this.interstitialEvent;
  }
  
  final class InterstitialListenerWrapper
  {
    private final a adapter;
    private final i listener;
    
    public InterstitialListenerWrapper(a paramAdapter, i parami)
    {
      this.adapter = paramAdapter;
      this.listener = parami;
    }
  }
  
  static final class BannerListenerWrapper
  {
    private final a adapter;
    private final g listener;
    
    public BannerListenerWrapper(a paramAdapter, g paramg)
    {
      this.adapter = paramAdapter;
      this.listener = paramg;
    }
  }
}
