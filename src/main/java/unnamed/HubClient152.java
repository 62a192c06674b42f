/*
 * Client-side mod that draws a hub HUD, a paged player roster and in-world portal effects, cards
 * and an emblem, but only while local() accepts the current connection. It also acts on JSON sent
 * on the "ic:hub" channel. onPacketData parses each packet and stores it in the volatile fields
 * pending or requested. tickEnd then consumes those fields on the client tick: pending becomes
 * snapshot, which every renderer needs before it draws anything, and requested starts a lobby
 * return or a destination connection. tickEnd also drains chatQueue, polls the server every 100
 * ticks and clears all per-connection state when the connection object changes.
 */
package unnamed;

import br.com.lorrotra.hubui.AdmissionClient;
import br.com.lorrotra.hubui.HubLayout;
import br.com.lorrotra.hubui.LobbyEndpoint;
import br.com.lorrotra.hubui.LobbyStartup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkMod;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.EventPriority;
import net.minecraftforge.event.ForgeSubscribe;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * Neither side requires the mod, so connections also work where it is absent.
 */
@Mod(modid="infinityhub152",name="InfinityHub Visual 1.5.2",version="0.1.0")
@NetworkMod(clientSideRequired=false,serverSideRequired=false)
public final class HubClient152 implements ITickHandler,IPacketHandler {
  /**
   * snapshot is the last accepted payload and is read by every renderer. pending holds a newer
   * valid payload until the next client tick. requested holds the latest action packet. The last
   * two are volatile because onPacketData writes them and tickEnd reads them.
   */
  public static HubClient152 INSTANCE;public JsonObject snapshot;private volatile JsonObject pending,requested;
  /**
   * ticks counts client ticks on the hub since the last connection change and drives polling and
   * animation. texture stays 0 until the emblem is uploaded. switchGreeted is never reset, so the
   * greeting appears once per run. previousTexturePack is set only when the lobby pack actually
   * replaces another pack.
   */
  private Object connection;private int ticks,texture,tabPage;private boolean tabUp,tabDown,switchGreeted,lobbyPackApplied;private String previousTexturePack;
  /**
   * chatQueue is static and concurrent, so chat() can be called from any context; its messages are
   * shown on the next client tick.
   */
  private final LobbyStartup startup=new LobbyStartup();private static final ConcurrentLinkedQueue<String> chatQueue=new ConcurrentLinkedQueue<String>();
  /**
   * Each table has five entries, indexed by portal, matching the five servers a snapshot must
   * have. The card tables are passed whole to the canvas. The vortex tables are only read through
   * colorRgb and mixRgb, which ignore the top byte.
   */
  private static final int[] PORTAL_EDGES=new int[]{-586106495,-858163450,-298271240,-576170505,-856734652},PORTAL_TITLES=new int[]{-278748,-208051,-8530948,-1452545,-219739},PORTAL_BARS=new int[]{-1441744511,-1711956469,-1157187884,-1440558098,-1724153098},VORTEX_OUTER=new int[]{1096065,14251782,440020,9133302,15680580},VORTEX_INNER=new int[]{16498468,16096779,8490232,2282478,3900150},VORTEX_CORE=new int[]{15531509,16708551,14742270,15984895,16770278};
  /**
   * INSTANCE is set before any registration so that handlers reached through the registries find
   * it.
   */
  @Mod.Init public void init(FMLInitializationEvent e){INSTANCE=this;NetworkRegistry.instance().registerConnectionHandler(new LobbyConnection152());NetworkRegistry.instance().registerChannel(this,"ic:hub",Side.CLIENT);TickRegistry.registerTickHandler(this,Side.CLIENT);MinecraftForge.EVENT_BUS.register(this);}
  /**
   * local() is true only when m.g and m.g.a exist and LobbyEndpoint.allowed accepts m.g.a.f().c().
   * The flag comes from the infinitycraft.hub.compat.vps system property. Any exception yields
   * false, so callers treat an error as being off the hub. tickStart is empty because all the work
   * runs in tickEnd.
   */
  static boolean local(){try{Minecraft m=Minecraft.x();return m!=null&&m.g!=null&&m.g.a!=null&&LobbyEndpoint.allowed(m.g.a.f().c(),true,Boolean.getBoolean("infinitycraft.hub.compat.vps"));}catch(Exception x){return false;}}public void tickStart(EnumSet<TickType> t,Object...d){}
  /**
   * This only schedules the LobbyReconnect152 screen through m.a; the reconnect itself happens
   * there.
   */
  static void connectLobby(Minecraft m){m.a(new LobbyReconnect152());System.out.println("[InfinityHub152] return-screen scheduled");}
  /**
   * True if either AdmissionClient.nativePeer or LobbyEndpoint.nativeReturn (port 26540) accepts
   * the current connection value. An exception, such as one from a missing connection, yields
   * false.
   */
  static boolean returnSource(){try{return AdmissionClient.nativePeer(Minecraft.x().g.a.f().c())||LobbyEndpoint.nativeReturn(Minecraft.x().g.a.f().c(),26540,Boolean.getBoolean("infinitycraft.hub.compat.vps"));}catch(Exception x){return false;}}
  /**
   * A null message is dropped. Other messages wait until the next client tickEnd.
   */
  static void chat(String message){if(message!=null)chatQueue.add(message);}

  // Switches to the lobby resource pack while on the hub and restores the previously selected pack afterwards.
  private void syncLobbyTexturePack(Minecraft m,boolean lobby){
    // Any Throwable is swallowed, so a failed pack switch never interrupts the tick.
    try{
      if(m==null||m.D==null||m.p==null)return;
      // lobbyPackApplied is set before the search, so the switch is tried once per lobby stay even
      // when the pack is missing.
      if(lobby&&!lobbyPackApplied){
        lobbyPackApplied=true;bjt current=m.D.e();String currentName=current!=null?current.c():"";
        // If the lobby pack is already selected, previousTexturePack stays null, so leaving the
        // lobby restores nothing.
        if("InfinityHub-Official-152.zip".equals(currentName))return;
        // m.D.c() runs before m.D.d() is listed. The previous name is saved only when the lobby
        // pack is found, and m.p.b() runs only if m.D.a(pack) returns true.
        m.D.c();for(Object o:m.D.d())if(o instanceof bjt){bjt pack=(bjt)o;if("InfinityHub-Official-152.zip".equals(pack.c())){previousTexturePack=currentName;if(m.D.a(pack))m.p.b();return;}}
      }else if(!lobby&&lobbyPackApplied){
        // The saved name is cleared before the search, so a restore is tried once. A null or empty
        // saved name skips restoring.
        lobbyPackApplied=false;if(previousTexturePack==null||previousTexturePack.isEmpty())return;String restore=previousTexturePack;previousTexturePack=null;m.D.c();
        for(Object o:m.D.d())if(o instanceof bjt){bjt pack=(bjt)o;if(restore.equals(pack.c())){if(m.D.a(pack))m.p.b();return;}}
      }
    }catch(Throwable x){}
  }

  /**
   * On RENDER ticks the only work is installing HubServerList152 when the session property is set;
   * all else runs on CLIENT ticks. The queue is fully drained each tick. Because poll already
   * removed a message, it is lost when m.w or m.w.b() is null.
   */
  @Override public void tickEnd(EnumSet<TickType> t,Object...d){Minecraft m=Minecraft.x();if(t.contains(TickType.RENDER)){if(Boolean.getBoolean("infinitycraft.hub.player.session"))HubServerList152.install();return;}String message;while((message=chatQueue.poll())!=null)try{if(m!=null&&m.w!=null&&m.w.b()!=null)m.w.b().a(message);}catch(Exception ignored){}
    // When connectLegacy152 approves, the lobby screen is scheduled and nothing else runs this
    // tick. Otherwise, any change of m.g.a, including to or from null, clears snapshot, pending,
    // requested and ticks, so data from the previous connection is never drawn.
    if(startup.connectLegacy152(m.s!=null,m.e!=null,Boolean.getBoolean("infinitycraft.hub.player.session"),System.getProperty("infinitycraft.hub.start.destination","")))connectLobby(m);
    else{if(m.g!=null&&m.g.a!=null)AdmissionClient.restorePresentationPeer(m.g.a.f(),m.g.a.f().c());bdk c=m.g==null?null:m.g.a;if(c!=connection){connection=c;snapshot=null;pending=null;requested=null;ticks=0;}
    // When returnSource() holds, requested is consumed here. A "lobby" action with the session
    // property set leaves the world via m.e.E() and m.a(null), then schedules the lobby. Any other
    // action is discarded, and the tick ends either way.
    if(requested!=null&&returnSource()){JsonObject data=requested;requested=null;if(data.has("action")&&"lobby".equals(data.get("action").getAsString())&&Boolean.getBoolean("infinitycraft.hub.player.session")){m.e.E();m.a((bds)null);connectLobby(m);}return;}
    // The pack sync runs on every client tick, even away from the hub, so leaving the hub still
    // restores the saved pack.
    boolean shouldUseLobby=local();syncLobbyTexturePack(m,shouldUseLobby);if(!shouldUseLobby)return;
    // The post-increment makes the poll fire at ticks 0, 100, 200 and so on. The first poll
    // therefore goes out on the first hub tick after a reset. It sends the 3-byte {1,0,0} request,
    // then the registration bytes when AdmissionClient has them.
    if(!switchGreeted&&snapshot!=null&&ticks>25&&!System.getProperty("infinitycraft.hub.switch.target","").isEmpty()){switchGreeted=true;chat("\u00a7a\u00a7l[InfinityCraft] \u00a7fModpack pronto! Fa\u00e7a \u00a7b/login \u00a7fe entre no portal ou use a \u00a7eB\u00fassola \u00a7fpara acessar o servidor escolhido.");}if(ticks++%100==0){PacketDispatcher.sendPacketToServer(new dk("ic:hub",new byte[]{1,0,0}));byte[] reg=AdmissionClient.registration();if(reg!=null)PacketDispatcher.sendPacketToServer(new dk("ic:hub",reg));}
    // Flag loaded entities that carry a hub-owned label.
    if(snapshot!=null&&m.e!=null)for(Object o:m.e.e)if(o instanceof ng&&((ng)o).bQ()&&HubLayout.ownedLabel(((ng)o).bP(),snapshot))((ng)o).d(true);
    // The newest pending payload replaces snapshot. An "open" value of true also opens
    // HubScreen152.
    if(pending!=null){snapshot=pending;pending=null;if(snapshot.has("open")&&snapshot.get("open").getAsBoolean())m.a(new HubScreen152());}
    // Only "destination" actions act here; any other action just ends the tick. The id "atm"
    // becomes "atm10sky". Without the session property only a log line is written. A server other
    // than "aedf1" shows HubConfirm152. "aedf1" connects at once: with admission enabled it uses
    // the loopback host and the port from AdmissionClient.route, otherwise the fixed host and
    // 26540. The lobby pack is restored before leaving. A failure logs the exception type and any
    // stack frames from this mod's packages. It logs the message only when it is one of four known
    // reasons.
    if(requested!=null){JsonObject data=requested;requested=null;if(!"destination".equals(data.get("action").getAsString()))return;String id=data.get("id").getAsString();String server="atm".equals(id)?"atm10sky":id;if(!Boolean.getBoolean("infinitycraft.hub.player.session"))System.out.println("[InfinityHub152] public connection blocked for synthetic QA");else if(!server.equals("aedf1"))m.a(new HubConfirm152(server));else try{int port=AdmissionClient.enabled()?AdmissionClient.route(data,"aedf1"):26540;String host=AdmissionClient.enabled()?"127.0.0.1":"play.hub.example";syncLobbyTexturePack(m,false);m.e.E();m.a((bds)null);m.a(new bdn(new bkf(),m,host,port));}catch(Exception x){System.err.println("[InfinityHub152] admission unavailable: "+x.getClass().getSimpleName());for(StackTraceElement e:x.getStackTrace())if(e.getClassName().startsWith("br.com.lorrotra.hubui.")||e.getClassName().equals("unnamed.HubClient152"))System.err.println("[InfinityHub152] at "+e);String reason=x.getMessage();if("Admission session refused".equals(reason)||"Admission session unavailable".equals(reason)||"Invalid local route".equals(reason)||"Volte ao lobby para autorizar a entrada.".equals(reason))System.err.println("[InfinityHub152] reason: "+reason);}}}}
  /**
   * The request is {1,kind,index}. The casts wrap values above 127, so an index of 200 is sent as
   * -56. Nothing is sent off the hub.
   */
  void request(int kind,int index){if(local())PacketDispatcher.sendPacketToServer(new dk("ic:hub",new byte[]{1,(byte)kind,(byte)index}));}
  /**
   * Both tick types are needed: RENDER for the server-list install and CLIENT for everything else.
   */
  @Override public EnumSet<TickType> ticks(){return EnumSet.of(TickType.CLIENT,TickType.RENDER);}
  @Override public String getLabel(){return"InfinityHub 1.5.2";}
  /**
   * A packet is dropped unless the client is on the hub or a return source, the channel is
   * "ic:hub", and the data is present and at most 16000 bytes. Destination and lobby actions
   * overwrite requested, so the latest one wins. Snapshots are accepted only on the hub, with
   * schema 1 and exactly five servers, because world() reads servers 0 to 4. Parse errors are
   * ignored.
   */
  @Override public void onPacketData(cg h,dk p,Player pl){if((!local()&&!returnSource())||!p.a.equals("ic:hub")||p.c==null||p.c.length>16_000)return;try{JsonObject root=new JsonParser().parse(new String(p.c,"UTF-8")).getAsJsonObject();if(root.has("action")&&(root.get("action").getAsString().equals("destination")||root.get("action").getAsString().equals("lobby"))){requested=root;return;}if(!local())return;if(root.get("schema").getAsInt()==1&&root.getAsJsonArray("servers").size()==5)pending=root;}catch(Exception ignored){}}

  /**
   * At lowest priority the overlay draws after the ALL element, once other handlers have run. In
   * the roster, players are sorted by name ignoring case, and a latency of 0 or less shows as a
   * dash. Attributes and matrix are pushed and popped in finally, so GL state is restored even
   * when layout code throws.
   */
  @ForgeSubscribe(priority=EventPriority.LOWEST)public void overlay(RenderGameOverlayEvent.Post e){if(e.type!=RenderGameOverlayEvent.ElementType.ALL||!local()||snapshot==null)return;
    // Nothing is drawn while m.s is set.
    if(Minecraft.x().s!=null)return;
    // Without Tab the compact HUD is drawn, and with it the paged roster. Page Up and Page Down
    // move one page per press because the previous key state is compared. Pages hold 16 rows, so
    // 40 entries give pages 0 to 2 and 0 entries give page 0. The scale fits an 800x450 area and
    // is capped at 1.6: a 1600x900 area gives 2, capped to 1.6, and then the 650x326 panel is
    // centred.
    if(!org.lwjgl.input.Keyboard.isKeyDown(org.lwjgl.input.Keyboard.KEY_TAB)){Minecraft m=Minecraft.x();axs r=new axs(m.z,m.c,m.d);float scale=HubLayout.hudScale(r.a(),r.b());GL11.glPushMatrix();GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);try{GL11.glScalef(scale,scale,1f);GL11.glTranslatef(HubLayout.hudLeft(r.a(),scale),HubLayout.hudTop(r.b(),scale),0f);HubLayout.hud(new HubCanvas152(),snapshot,m.g.a.c.size());}finally{GL11.glPopAttrib();GL11.glPopMatrix();}return;}Minecraft m=Minecraft.x();axs r=new axs(m.z,m.c,m.d);List<bdw> players=new ArrayList<bdw>();for(Object o:m.g.a.c)if(o instanceof bdw)players.add((bdw)o);Collections.sort(players,new Comparator<bdw>(){public int compare(bdw a,bdw b){return a.a.compareToIgnoreCase(b.a);}});List<String> names=new ArrayList<String>();List<String> latencies=new ArrayList<String>();for(bdw row:players){names.add(row.a);latencies.add(row.b>0?row.b+" ms":"—");}boolean up=org.lwjgl.input.Keyboard.isKeyDown(org.lwjgl.input.Keyboard.KEY_PRIOR),down=org.lwjgl.input.Keyboard.isKeyDown(org.lwjgl.input.Keyboard.KEY_NEXT);if(up&&!tabUp)tabPage--;if(down&&!tabDown)tabPage++;tabUp=up;tabDown=down;tabPage=Math.max(0,Math.min(tabPage,Math.max(0,(HubLayout.rosterCount(snapshot,names.size())-1)/16)));float scale=Math.min(1.6f,Math.min(r.a()/800f,r.b()/450f));GL11.glPushMatrix();GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);try{GL11.glDisable(GL11.GL_DEPTH_TEST);GL11.glScalef(scale,scale,1f);GL11.glTranslatef(((r.a()/scale)-650f)/2f,((r.b()/scale)-326f)/2f,0f);HubLayout.tab(new HubCanvas152(),snapshot,names,latencies,tabPage);}finally{GL11.glPopAttrib();GL11.glPopMatrix();}}

  /**
   * c is read as ARGB, with an unsigned shift for alpha: for 0x80FF0000, red is 1 and alpha is
   * 128/255, about 0.5. Afterwards texturing is back on and the colour is white, but blending
   * stays enabled.
   */
  static void rect(int x,int y,int w,int h,int c){GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);GL11.glDisable(GL11.GL_TEXTURE_2D);GL11.glColor4f((c>>16&255)/255F,(c>>8&255)/255F,(c&255)/255F,(c>>>24&255)/255F);GL11.glBegin(GL11.GL_QUADS);GL11.glVertex2f(x,y);GL11.glVertex2f(x,y+h);GL11.glVertex2f(x+w,y+h);GL11.glVertex2f(x+w,y);GL11.glEnd();GL11.glEnable(GL11.GL_TEXTURE_2D);GL11.glColor4f(1F,1F,1F,1F);}

  // Suppresses the vanilla label rendering of entities carrying a hub-owned label.
  @ForgeSubscribe public void guide(RenderLivingEvent.Specials.Pre e){if(!local()||snapshot==null||!e.entity.bQ())return;if(HubLayout.ownedLabel(e.entity.bP(),snapshot)){e.entity.d(true);e.setCanceled(true);}}

  /**
   * Texturing is turned off on unit 1, and unit 0 is made active again so later calls hit the
   * usual unit. Errors are ignored. Callers push all attributes first, so their pop restores the
   * unit's state.
   */
  private static void disableLightmap(){try{GL13.glActiveTexture(GL13.GL_TEXTURE1);GL11.glDisable(GL11.GL_TEXTURE_2D);GL13.glActiveTexture(GL13.GL_TEXTURE0);}catch(Throwable ignored){}}
  /**
   * Alpha is clamped to 0 to 1, so the pulse formulas never pass out-of-range values to GL.
   */
  private static void colorRgb(int c,float a){GL11.glColor4f((c>>16&255)/255F,(c>>8&255)/255F,(c&255)/255F,Math.max(0F,Math.min(1F,a)));}
  /**
   * Each channel is interpolated and rounded, with t clamped to 0 to 1, and the top byte is
   * dropped. Mixing 0x000000 with 0xFFFFFF at 0.5 gives 127.5 per channel, which rounds to
   * 0x808080.
   */
  private static int mixRgb(int a,int b,double t){t=Math.max(0,Math.min(1,t));return(int)Math.round((a>>16&255)*(1-t)+(b>>16&255)*t)<<16|(int)Math.round((a>>8&255)*(1-t)+(b>>8&255)*t)<<8|(int)Math.round((a&255)*(1-t)+(b&255)*t);}
  // Pulsing elliptical glow on the floor below a portal.
  private void floorHalo(double x,double y,double z,double radius,int edge,int centre,float alpha,double time){
    GL11.glPushMatrix();GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
    try{disableLightmap();GL11.glDisable(GL11.GL_TEXTURE_2D);GL11.glDisable(GL11.GL_LIGHTING);GL11.glDisable(GL11.GL_CULL_FACE);GL11.glDisable(GL11.GL_ALPHA_TEST);
      // The blend is additive (source alpha, one). The depth mask is off so translucent layers
      // do not hide each other, while the depth test still lets geometry hide them.
      GL11.glEnable(GL11.GL_DEPTH_TEST);GL11.glDepthMask(false);GL11.glShadeModel(GL11.GL_SMOOTH);GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE);
      // The pulse runs between 0.88 and 1.0 of alpha: an alpha of 0.34 swings between about 0.30
      // and 0.34.
      float pulse=alpha*(float)(0.88+0.12*Math.sin(time*2.1));int sides=32;
      // Centre colour fading out to a transparent edge.
      GL11.glBegin(GL11.GL_TRIANGLE_FAN);colorRgb(centre,pulse);GL11.glVertex3d(x,y,z);
      // The loop includes i equal to sides, so the last vertex repeats the first and closes the
      // fan.
      for(int i=0;i<=sides;i++){double a=Math.PI*2*i/sides;colorRgb(edge,0f);GL11.glVertex3d(x+Math.cos(a)*radius,y,z+Math.sin(a)*radius*0.72);}GL11.glEnd();
      // Faint ring slightly above the floor.
      GL11.glBegin(GL11.GL_QUAD_STRIP);double inner=radius*0.42,outer=radius*0.56;for(int i=0;i<=sides;i++){double a=Math.PI*2*i/sides;double cx=Math.cos(a),cz=Math.sin(a)*0.72;
        // The ring is raised 0.004 above the fan's plane, so it blends over the fan instead of
        // lying in the same plane. It fades from 0.55 of the pulse at the inner radius to zero at
        // the outer radius.
        colorRgb(edge,pulse*0.55f);GL11.glVertex3d(x+cx*inner,y+0.004,z+cz*inner);colorRgb(edge,0f);GL11.glVertex3d(x+cx*outer,y+0.004,z+cz*outer);}GL11.glEnd();
    }finally{GL11.glPopAttrib();GL11.glPopMatrix();Minecraft.x().p.a();}}
  /**
   * A vertical portal is drawn in the x-y plane at fixed z; otherwise the disc lies in the z-y
   * plane at fixed x. Every y is clamped to floorY, so nothing dips below the floor.
   */
  private void portalVortex(double x,double y,double z,double floorY,double size,boolean vertical,boolean selected,int edge,int inner,int core,double time){
    GL11.glPushMatrix();GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
    try{disableLightmap();GL11.glDisable(GL11.GL_TEXTURE_2D);GL11.glDisable(GL11.GL_LIGHTING);GL11.glDisable(GL11.GL_CULL_FACE);GL11.glDisable(GL11.GL_ALPHA_TEST);GL11.glEnable(GL11.GL_DEPTH_TEST);GL11.glDepthMask(false);GL11.glShadeModel(GL11.GL_SMOOTH);GL11.glEnable(GL11.GL_BLEND);
      // The disc uses normal alpha blending so it darkens the scene. The rings later switch to
      // additive blending so they brighten it.
      final int sides=40,rings=6;GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
      // Dark backing disc, clipped so it never goes below the floor.
      int sealEdge=mixRgb(328717,edge,0.16);GL11.glBegin(GL11.GL_TRIANGLE_FAN);colorRgb(sealEdge,selected?0.78f:0.62f);GL11.glVertex3d(x,Math.max(floorY,y),z);
      // The rim vertices use the base backing colour, while the centre uses it mixed 0.16 toward
      // edge, so the disc shades toward the rim.
      for(int i=0;i<=sides;i++){double a=Math.PI*2*i/sides,ox=Math.cos(a)*size,oy=y+Math.sin(a)*size;oy=Math.max(floorY,oy);colorRgb(328717,selected?0.86f:0.7f);if(vertical)GL11.glVertex3d(x+ox,oy,z);else GL11.glVertex3d(x,oy,z+ox);} GL11.glEnd();
      // Additive gradient rings from the core out to the rim.
      GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE);float selectedBoost=selected?1f:0.46f;
      // Each of the six bands covers one sixth of the size: for size 6 the bands span radii 0 to
      // 1, 1 to 2 and so on up to 6.
      for(int band=0;band<rings;band++){double inAmt=(double)band/rings,outAmt=(double)(band+1)/rings,r1=inAmt*size,r2=outAmt*size;GL11.glBegin(GL11.GL_QUAD_STRIP);
        // For each angle, an inner vertex and then an outer vertex are emitted, which the quad
        // strip joins into one band.
        for(int i=0;i<=sides;i++){double a=Math.PI*2*i/sides;for(int edgePass=0;edgePass<2;edgePass++){double t=edgePass==0?inAmt:outAmt,r=edgePass==0?r1:r2;
            // Animated swirl pattern depending on angle, radius and time.
            double flow=0.5+0.5*(Math.sin(a*3-time*2.4+t*6.2)*Math.cos(a*2+time*1.5-t*3.4));
            // The rim glow starts at t=0.76 and reaches 0.55 at t=1.
            double rim=t>0.76?Math.pow((t-0.76)/0.24,1.3)*0.55:0;
            // The core glow is strongest at the centre and ends at t=0.28.
            double c=t<0.28?(1-t/0.28)*(0.52+0.12*Math.sin(time*3)):0;
            // The colour moves from core to inner over t 0 to 0.35, then from inner to edge over
            // the rest.
            int c0=t<0.35?mixRgb(core,inner,t/0.35):mixRgb(inner,edge,(t-0.35)/0.65);
            c0=mixRgb(c0,core,Math.min(0.85,c*0.8+flow*0.22));
            // Only the outermost vertices (t=1) pass the 0.96 test and are cut to a quarter alpha.
            // Unselected portals are scaled by 0.46.
            colorRgb(c0,(float)((0.16+0.26*flow+rim+c)*(t>0.96?0.25:1))*selectedBoost);
            // The inner rings are pushed up to 0.015 off the plane. For sideways portals the sign
            // moves them toward x=0, while the rim, at t=1, stays flat.
            double ox=Math.cos(a)*r,oy=Math.max(floorY,y+Math.sin(a)*r),depth=vertical?z+0.015*(1-t):z,front=vertical?x:x+(x<0?0.015:-0.015)*(1-t);
            if(vertical)GL11.glVertex3d(front+ox,oy,depth);else GL11.glVertex3d(front,oy,depth+ox);
          }}
        // Each band needs its own strip, so End sits inside the band loop.
        GL11.glEnd();
      }
      // Small orbiting motes in front of the surface; selected portals get more of them.
      int motes=selected?14:6;GL11.glBegin(GL11.GL_QUADS);for(int i=0;i<motes;i++){double aa=i*2.39996,rr=size*(0.22+0.64*(0.5+0.5*Math.sin(aa+time*0.7))),orbit=aa*2+time*(1.1+i%3*0.35),mx=Math.cos(orbit)*rr,my=y+Math.sin(orbit)*rr;if(my<floorY+0.25)continue;double s=0.065+0.035*Math.sin(time*3.2+i);colorRgb(i%2==0?core:inner,selected?0.68f:0.35f);if(vertical){double z2=z+0.025;GL11.glVertex3d(x+mx,my+s,z2);GL11.glVertex3d(x+mx+s,my,z2);GL11.glVertex3d(x+mx,my-s,z2);GL11.glVertex3d(x+mx-s,my,z2);}else{double x2=x+(x<0?0.025:-0.025);GL11.glVertex3d(x2,my+s,z+mx);GL11.glVertex3d(x2,my,z+mx+s);GL11.glVertex3d(x2,my-s,z+mx);GL11.glVertex3d(x2,my,z+mx-s);}}GL11.glEnd();
    }finally{GL11.glPopAttrib();GL11.glPopMatrix();Minecraft.x().p.a();}}
  /**
   * The text is centred on x=0 by offsetting it by half the value q.a(text) returns.
   */
  private void center(String text,int y,int color){HubCanvas152 c=new HubCanvas152();c.text(text,-Minecraft.x().q.a(text)/2,y,color);}

  private void portalCard(double x,double y,double z,String title,String status,float scale,int index){
    GL11.glPushMatrix();GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
    // The negative x and y scale lets the card be drawn with downward y, as on screen. The depth
    // mask is off, so the card never hides later translucent layers.
    try{disableLightmap();GL11.glTranslated(x,y,z);GL11.glRotatef(-bgy.a.j,0f,1f,0f);GL11.glScalef(-scale,-scale,scale);GL11.glDisable(GL11.GL_LIGHTING);GL11.glDisable(GL11.GL_CULL_FACE);GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);GL11.glDepthMask(false);
      // The width is 176 or the widest of the three texts plus 28, whichever is larger. An index
      // outside 0 to 4 falls back to entry 2.
      HubCanvas152 c=new HubCanvas152();String tip="Atravesse o portal  •  Use a bússola";int w=Math.max(176,Math.max(Minecraft.x().q.a(title),Math.max(Minecraft.x().q.a(status),Minecraft.x().q.a(tip)))+28);int i=index>=0&&index<5?index:2;
      // The box spans y -34 to 44. The title, status and tip sit at -22, -2 and 18, and the bar
      // sits at 34. The status colour comes from HubLayout.statusColor.
      c.box(-w/2,-34,w,78,-603256550,PORTAL_EDGES[i]);c.rect(-w/2+1,-33,w-2,2,PORTAL_EDGES[i]);center(title,-22,PORTAL_TITLES[i]);center(status,-2,HubLayout.statusColor(status));center(tip,18,-3418655);c.rect(-w/2+14,34,w-28,2,PORTAL_BARS[i]);
    }finally{GL11.glPopAttrib();GL11.glPopMatrix();Minecraft.x().p.a();}}

  /**
   * A fixed 80x130 card at scale 0.012, with the "logo" image above the name and role and a bar
   * below.
   */
  private void terminalCard(double x,double y,double z,String name,String role){GL11.glPushMatrix();GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);try{disableLightmap();GL11.glTranslated(x,y,z);GL11.glRotatef(-bgy.a.j,0f,1f,0f);GL11.glScalef(-0.012f,-0.012f,0.012f);GL11.glDisable(GL11.GL_LIGHTING);GL11.glDisable(GL11.GL_CULL_FACE);GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);GL11.glDepthMask(false);HubCanvas152 c=new HubCanvas152();c.box(-40,-65,80,130,-636810982,-8824321);c.image("logo",-31,-58,62,62);c.text(name,-31,13,-17362);c.text(role,-31,28,-657670);c.rect(-26,50,52,3,-13058568);}finally{GL11.glPopAttrib();GL11.glPopMatrix();Minecraft.x().p.a();}}
  // Billboarded info card with a title and two lines of text.
  private void galleryCard(double x,double y,double z,String title,String one,String two){GL11.glPushMatrix();GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);try{disableLightmap();GL11.glTranslated(x,y,z);GL11.glRotatef(-bgy.a.j,0f,1f,0f);GL11.glScalef(-0.020f,-0.020f,0.020f);GL11.glDisable(GL11.GL_LIGHTING);GL11.glDisable(GL11.GL_CULL_FACE);GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);GL11.glDepthMask(false);HubCanvas152 c=new HubCanvas152();int w=Math.max(168,Math.max(Minecraft.x().q.a(title),Math.max(Minecraft.x().q.a(one),Minecraft.x().q.a(two)))+26);c.box(-w/2,-32,w,72,-552924902,-8824321);center(title,-20,-17362);center(one,0,-657670);center(two,16,-3095297);}finally{GL11.glPopAttrib();GL11.glPopMatrix();Minecraft.x().p.a();}}
  /**
   * Subtracting bgy.a.m, bgy.a.n and bgy.a.o turns world coordinates into the offsets the GL calls
   * expect. Animation time advances 0.055 per tick, with partialTicks for smoothness.
   */
  @ForgeSubscribe public void world(RenderWorldLastEvent e){if(!local()||snapshot==null)return;double cx=bgy.a.m,cy=bgy.a.n,cz=bgy.a.o;double time=(ticks+e.partialTicks)*0.055;
    // These are parallel per-portal arrays of position, size, orientation, halo centre and radius.
    // Their index matches the colour tables and the servers array.
    double[] gx=new double[]{-23.5,-36.93,0.5,24.5,37.93},gy=new double[]{68.00,68.00,68.00,68.00,68.00},gz=new double[]{-20.15,3.50,-28.15,-20.15,3.50},gw=new double[]{4.92,4.70,5.92,4.92,4.70};boolean[] vertical=new boolean[]{true,false,true,true,false},selected=new boolean[]{true,false,true,true,false};double[] hx=new double[]{-23.50,-35.30,0.50,24.50,36.30},hz=new double[]{-18.10,3.50,-25.90,-18.10,3.50},hr=new double[]{2.90,2.20,3.60,2.90,2.20};
    // The phase offsets of i*0.9 and i*1.3 keep the five portals from pulsing in step. Halos drawn
    // first end up under the vortices.
    for(int i=0;i<5;i++){floorHalo(hx[i]-cx,64.03-cy,hz[i]-cz,hr[i],VORTEX_OUTER[i],VORTEX_INNER[i],selected[i]?0.34F:0.18F,time+i*0.9);portalVortex(gx[i]-cx,gy[i]-cy,gz[i]-cz,64.02-cy,gw[i],vertical[i],selected[i],VORTEX_OUTER[i],VORTEX_INNER[i],VORTEX_CORE[i],time+i*1.3);}
    double[] px=new double[]{-23.50,-34.50,0.50,24.50,34.50},py=new double[]{68.60,68.60,68.60,68.60,68.60},pz=new double[]{-17.00,3.50,-25.00,-17.00,3.50};
    // Reading servers 0 to 4 relies on onPacketData accepting only five-server snapshots. Portal 2
    // gets a fixed title and a scale of 0.034 instead of 0.032. Every card bobs by up to 0.03.
    for(int i=0;i<5;i++){JsonObject s=snapshot.getAsJsonArray("servers").get(i).getAsJsonObject();portalCard(px[i]-cx,py[i]-cy+Math.sin(ticks*0.035)*0.03,pz[i]-cz,i==2?"A ERA DO FUTURO 3":s.get("name").getAsString(),s.get("status").getAsString(),i==2?0.034F:0.032F,i);}
    terminalCard(-12.50-cx,65.15-cy,14.50-cz,"LYRA","Navegação");terminalCard(13.50-cx,65.15-cy,14.50-cz,"ORION","Comunidade");terminalCard(-11.50-cx,65.15-cy,-4.50-cz,"ATLAS","Modpacks");terminalCard(12.50-cx,65.15-cy,-4.50-cz,"ASTRA","AEDF3");
    // The emblem texture is uploaded once and reused. ARGB pixels are repacked into RGBA bytes,
    // and the buffer is flipped before upload. If loading throws before glGenTextures, texture
    // stays 0 and the upload is retried next frame. The unit quad is scaled 5.632, and its texture
    // coordinates flip v so the image is upright.
    galleryCard(-21.8-cx,66.3-cy,20.0-cz,"1. ESCOLHA O MODPACK","Use a Bússola ou entre","no portal do servidor");galleryCard(-21.8-cx,66.3-cy,17.0-cz,"2. TROCA AUTOMÁTICA","Outro modpack? O Launcher","abre o perfil certo pra você!");galleryCard(-21.8-cx,66.3-cy,14.0-cz,"3. CONTA ÚNICA SSO","Login automático sem repetir","senha entre os servidores");galleryCard(21.8-cx,66.3-cy,14.0-cz,"DISCORD OFICIAL","Eventos, suporte e avisos","discord.example/lobby");galleryCard(21.8-cx,66.3-cy,17.0-cz,"PASSE & RANKS","Use /menu nos servidores","para missões, clãs e loja");galleryCard(21.8-cx,66.3-cy,20.0-cz,"CHAT INTEGRADO","Converse no Lobby com /g","e veja quem está online");GL11.glPushMatrix();GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);try{disableLightmap();GL11.glTranslated(0.5-cx,74.5-cy,2.0-cz);GL11.glRotatef(-bgy.a.j,0f,1f,0f);GL11.glScalef(-5.632f,5.632f,5.632f);GL11.glDisable(GL11.GL_LIGHTING);GL11.glDisable(GL11.GL_CULL_FACE);GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);GL11.glDepthMask(false);GL11.glColor4f(1F,1F,1F,1F);if(texture==0){BufferedImage img=ImageIO.read(getClass().getResource("/infinityhub-emblem.png"));ByteBuffer b=ByteBuffer.allocateDirect(img.getWidth()*img.getHeight()*4);for(int y=0;y<img.getHeight();y++)for(int x=0;x<img.getWidth();x++){int p=img.getRGB(x,y);b.put((byte)(p>>16)).put((byte)(p>>8)).put((byte)p).put((byte)(p>>24));}b.flip();texture=GL11.glGenTextures();GL11.glBindTexture(GL11.GL_TEXTURE_2D,texture);GL11.glTexParameteri(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MIN_FILTER,GL11.GL_LINEAR);GL11.glTexParameteri(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MAG_FILTER,GL11.GL_LINEAR);GL11.glTexImage2D(GL11.GL_TEXTURE_2D,0,GL11.GL_RGBA,img.getWidth(),img.getHeight(),0,GL11.GL_RGBA,GL11.GL_UNSIGNED_BYTE,b);}GL11.glBindTexture(GL11.GL_TEXTURE_2D,texture);GL11.glBegin(GL11.GL_QUADS);GL11.glTexCoord2f(0,1);GL11.glVertex3f(-0.5f,-0.5f,0f);GL11.glTexCoord2f(1,1);GL11.glVertex3f(0.5f,-0.5f,0f);GL11.glTexCoord2f(1,0);GL11.glVertex3f(0.5f,0.5f,0f);GL11.glTexCoord2f(0,0);GL11.glVertex3f(-0.5f,0.5f,0f);GL11.glEnd();}catch(Exception x){System.err.println("[InfinityHub152] emblem: "+x.getClass().getSimpleName());}finally{GL11.glPopAttrib();GL11.glPopMatrix();Minecraft.x().p.a();}}
}
