package app.device.profile;

import android.content.Context;

import androidx.renderscript.RenderScript;

public final class RenderScriptInitializer implements Runnable
{

  public final Context context;
  
  public RenderScriptInitializer(Context context)
  {
    this.context = context;
  }

  @Override
  public final void run()
  {
    try
    {
      Thread.sleep(5L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }

    final RenderScript script = RenderScript.create(this.context);
    final IntrinsicScript intrinsic = new IntrinsicScript(script);
    ViewRenderer.sharedScript = script;
    ViewRenderer.sharedContext = intrinsic;
    RenderHelper.initRenderer(script, new RenderOptions(script));
    ScriptPackage scriptPackage = new ScriptPackage(script);
    BlurProcessor blur_processor = BlurProcessor.getInstance();
    blur_processor.rs = script;
    blur_processor.script = scriptPackage;
    RenderScriptFilter engine = blur_processor.engine;
    engine.renderScript = blur_processor.rs;
    if (engine.listener == null)
      engine.listener = new ScriptKernel(engine.renderScript);

  }
}
