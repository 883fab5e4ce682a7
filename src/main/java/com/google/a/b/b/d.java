package com.google.a.b.b;

import com.google.a.b.j;

/**
 * Server parameters read under the keys class_name, label and parameter; a uses className to
 * choose what to instantiate.
 */
public final class d
  extends j
{
  @j.b(a="class_name", b=true)
  public String className;
  @j.b(a="label", b=true)
  public String label;
  @j.b(a="parameter", b=false)
  public String parameter = null;
}
