package cn.jpush.android.a;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.x;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class f
  extends Handler
{
  private static final String[] z;
  d a;
  private float b;
  private JSONArray c;
  
  // The message strings are stored XOR-masked and unmasked once at class load.
  static
  {
    String[] masked = { "", "", "", "", "", "" };
    String[] plain = new String[masked.length];
    for (int index = 0; index < masked.length; index++)
    {
      char[] chars = masked[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int mask;
        switch (pos % 5)
        {
        case 0: 
          mask = 45;
          break;
        case 1: 
          mask = 99;
          break;
        case 2: 
          mask = 34;
          break;
        case 3: 
          mask = 91;
          break;
        default: 
          mask = 106;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ mask);
      }
      plain[index] = new String(chars).intern();
    }
    z = plain;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    // Messages for a handler that is no longer the active one are ignored.
    if (a.l != this) {
      return;
    }
    int what = message.what;
    if (what == 5)
    {
      if (a.p == 2)
      {
        removeMessages(2);
        removeMessages(10);
        d.access$4500(a, 3);
        if (a.h.f()) {
          a.h.d();
        }
        a.h.a();
        JSONArray[] results = new JSONArray[2];
        results[0] = c;
        if (a.s.a()) {
          results[1] = a.s.c();
        }
        if (c != null)
        {
          new StringBuilder(z[2]).append(c.toString()).toString();
          x.d();
          a.a(c);
        }
        if (results[1] != null)
        {
          new StringBuilder(z[4]).append(results[1].toString()).toString();
          x.d();
          a.b(results[1]);
        }
        d.access$5900(a, z[5]);
      }
      return;
    }
    if (what == 10)
    {
      if ((a.p == 1) && (!a.m))
      {
        if (!a.h.f())
        {
          if (a.g != a.h.a())
          {
            sendEmptyMessageDelayed(10, d.b);
            return;
          }
        }
        else
        {
          if (a.k == null) {
            return;
          }
          if (a.k.length == 0) {
            return;
          }
          int[] current = a.h.d();
          if ((current != null) && (current.length != 0))
          {
            if (a.k[0] == current[0])
            {
              // Compare every second entry of the previous and the current list.
              List<Integer> before = new ArrayList<>(a.k.length / 2);
              List<Integer> after = new ArrayList<>(current.length / 2);
              int length = a.k.length;
              for (int i = 0; i < length; i += 2) {
                before.add(Integer.valueOf(a.k[i]));
              }
              for (int i = 0; i < current.length; i += 2) {
                after.add(Integer.valueOf(current[i]));
              }
              int kept = 0;
              for (Integer value : before) {
                if (after.contains(value)) {
                  kept++;
                }
              }
              int removed = before.size() - kept;
              int added = after.size() - kept;
              if (removed + added > kept)
              {
                StringBuilder builder = new StringBuilder(String.valueOf(removed)).append(z[1]);
                builder.append(added).append(z[3]);
                builder.append(kept);
                d.access$5900(a, builder.toString());
                return;
              }
              return;
            }
            d.access$5900(a, z[0]);
          }
        }
        a.e();
      }
      return;
    }
    switch (what)
    {
    case 1: 
      c = null;
      b = Float.MIN_VALUE;
      break;
    case 2: 
      break;
    default: 
      return;
    }
    if (a.p == 2)
    {
      JSONArray scanned = a.h.c();
      a.h.g();
      if ((scanned != null) && (1.0653532E9F > b))
      {
        c = scanned;
        b = 1.0653532E9F;
      }
      sendEmptyMessageDelayed(2, 600L);
    }
  }
}
