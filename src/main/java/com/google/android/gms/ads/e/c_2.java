package com.google.android.gms.ads.e;

/**
 * Implementers must provide all eight methods; none has a default body.
 */
public interface c_2 {
  void O();
  
  void P();
  
  void Q();
  
  void S();
  
  void T();
  
  void a(b_2 item);
  
  void b(int code);
  
  void ua();
}
