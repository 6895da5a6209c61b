/*
 * A dress-up screen that keeps one off-screen image, back, which prep rebuilds from the current
 * outfit fields and paint copies centered onto the display. The constructor sizes back from the
 * splash image. run loads button images and clothing paths, builds the first outfit and starts a
 * GameTimer thread that repaints while redraw is set. Key handlers change selected or one category
 * index, rebuild back through prep, and set redraw; paint clears it again. The timer thread and
 * the key handlers share redraw, keypress and the back buffer.
 */
import com.jarbull.jbf.JBGameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dress-up game canvas. Composes the outfit into an off-screen buffer
 * and runs a GameTimer that repaints the screen when needed.
 */
public class cnv extends JBGameCanvas implements Runnable {

    
    /**
     * GameTimer keeps looping until this becomes true.
     */
    private boolean stopped;
    GameTimer gameTimer;
    /**
     * Target length in milliseconds of one GameTimer cycle.
     */
    private int paintDelay = 150;
    public int frames = 0;
    /**
     * Receives pause requests from the star key; setmama must be called before any key handling
     * reaches that case.
     */
    private cristina mama;
    
    public int sWidth; 
    public int sHeight; 
    
    private int iHeight; 


    /**
     * Half of the free horizontal margin around the buffer, clamped to zero; dusey_fark holds the
     * same for the vertical margin.
     */
    private int yatay_fark;
    private int dusey_fark;
    
    /**
     * 0 until run has finished setup, then 1, in which keys edit the outfit.
     */
    private int gamestate=0;
    /**
     * Set by key handlers and setup, cleared by paint; GameTimer repaints only while it is set.
     */
    private boolean redraw=true;
    /**
     * Highlighted category, 0 to 4, in the same order as the button and over arrays and the cases
     * of change_cloth.
     */
    private int selected = 0;

    /**
     * Index into ak_list, or -1 when nothing is worn; the four fields below index s_list, u_list,
     * al_list and ay_list in the same way.
     */
    private int aksesuar = 1;
    private int sac = 1;
    private int ust_giysi = 1;
    private int alt_giysi = 1;
    private int ayakkabi = 1;
    
    /**
     * True between keyPressed and the end of keyReleased, so prep calls made inside that window
     * draw every button without its highlight.
     */
    private boolean keypress = false;
    
    public String[] ak_list = new String[3];
    public String[] s_list = new String[5];
    public String[] u_list = new String[7];
    public String[] al_list = new String[3];
    public String[] ay_list = new String[4];
    
    public Image back;
    public Image temp_Image;
    
    public int iWidth;
    
    /**
     * Center x of the button column: half the width left over when back.png is drawn flush right
     * in the buffer.
     */
    public int panel_width;
    
    public static Image button[]=new Image[5];
    public static Image over[]=new Image[5];
    
    public Graphics gT;
    
    
    public cnv() {
        setFullScreenMode(true);
        
        sWidth = this.getWidth();
        sHeight = this.getHeight();         
       

        //acilis ekrani

        try		{temp_Image = Image.createImage("/acilis.png");}
	catch (IOException ex) 	{System.out.println("acilis.png error");}    

        
        // The splash image fixes the size of the back buffer, so every later layer is drawn inside
        // these dimensions.
        iWidth = temp_Image.getWidth();
        iHeight = temp_Image.getHeight();
        
        back = Image.createImage(iWidth,iHeight);
        
        gT = back.getGraphics();
        
        gT.drawImage(temp_Image, sWidth/2, sHeight/2 ,Graphics.HCENTER|Graphics.VCENTER);
        
        try		{temp_Image = Image.createImage("/back.png");}
	catch (IOException ex) 	{System.out.println("back.png error");}    
        
        // Example: a 240-pixel splash and a 180-pixel back.png leave 60 pixels, and halving that
        // puts the buttons centered at x = 30.
        panel_width = iWidth - temp_Image.getWidth();
        
        panel_width/=2;
        
        System.gc();
        
        // Example: on a 240x320 screen with a 200x300 buffer, this gives 40 and 20, and halving
        // gives 20 and 10.
        yatay_fark = sWidth-iWidth;
	dusey_fark = sHeight-iHeight;
        
	if(yatay_fark<0) yatay_fark = 0;
	yatay_fark/=2;
	
	if(dusey_fark<0) dusey_fark = 0;
	dusey_fark/=2;
        
    }
    
    
    public void setmama(cristina m)
    {
    	mama=m;
    }
    /**
     * Thread that repaints the canvas every paintDelay milliseconds
     * while a redraw is pending.
     */
    class GameTimer extends Thread {

        private final cnv renderer;

        GameTimer(cnv renderer) {
            this.renderer = renderer;
        }

        
        public void run() {
            long startTime = 0L;

            // Each pass measures how long repaint took and sleeps for the rest of paintDelay.
            // Example: 40 ms spent gives a 110 ms sleep. A pass of 150 ms or more skips the sleep
            // and prints the delay instead.
            while (!stopped) {

                startTime = System.currentTimeMillis();
                if (redraw)
                 repaint();

		startTime = System.currentTimeMillis() - startTime;
                
               
                /*
                     Sleep for the rest of the paint delay
                */
                try {
                    if (startTime < paintDelay) {
                        Thread.sleep(paintDelay - startTime);
                    } else {
                    	System.out.println(paintDelay);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    
    public void run() {
        
    	// Button images and path lists must be filled before any prep call reads them.
    	ld(); 
    	
    	// Each prep call rebuilds the whole buffer from the current fields, so the buffer after
    	// the last call shows the full starting outfit.
    	prep(1,0,1);
    	prep(1,1,1);
    	prep(1,2,1);
    	prep(1,3,1);
    	prep(1,4,1);
    	prep(0,-1,0);
    	
    	// Setup runs before the timer starts, so the first timed repaints show the finished
    	// outfit.
    	gamestate=1;
    	
    	redraw=true;
    	System.gc();
        gameTimer = new GameTimer(this);
        gameTimer.start();
    }
    
    /*
     * Resets the outfit to its initial values and redraws it.
     */
    public void reset() {
       
    	// Index 1 is valid in every list, because each list holds at least three paths. The
    	// selected category is kept.
    	aksesuar = 1;
        sac = 1;
        ust_giysi = 1;
        alt_giysi = 1;
        ayakkabi = 1;
        
        prep(1,0,1);
    	prep(1,1,1);
    	prep(1,2,1);
    	prep(1,3,1);
    	prep(1,4,1);
    	        	
    	redraw=true;
    }
    /**
     * Clears the screen and draws the prepared back buffer centered.
     */
    public void paint(Graphics g) {
        
        g.setColor(0x00000000);
        g.fillRect(0, 0, sWidth, sHeight);
        g.drawImage(back,sWidth/2,sHeight/2,Graphics.HCENTER|Graphics.VCENTER);
        	
        // Clearing the flag lets the timer go idle until the next key event or reset.
        redraw=false;
   
    } 
    
    /**
     * Key input event
     * @param keyCode the key
     */
    protected void keyPressed(int keyCode) {
    	keypress=true;
    	redraw=true;
    }
    
    /**
     * Key input release event. Moves the selection, changes clothes
     * or opens the pause menu, then redraws the back buffer.
     * @param keyCode the key
     */
    protected void keyReleased(int keyCode) {
    	 // In state 0 any key finishes setup and switches to the outfit state. In state 1, number
    	 // keys are matched first and every other key falls through to its game action. Both 5 and
    	 // 6 step forward, and 4 steps back.
    	 switch (gamestate){
    	case 0:
    		prep(0,-1,0);
    		gamestate=1;
    		break;
    		case 1:
    		    
    	   switch (keyCode) {
           case KEY_NUM2: over_up();break;
           case KEY_NUM8: over_down();break;
	   case KEY_NUM4: change_cloth_down();break;
           case KEY_NUM5: change_cloth();break;
           case KEY_NUM6: change_cloth();break;
           case KEY_STAR: mama.openPauseMenu();break;

           default:
    		switch (getGameAction(keyCode)) {
                case UP: over_up();break;
                case DOWN: over_down();break;
                case LEFT: change_cloth_down();break;
                case RIGHT: change_cloth();break;
                case FIRE: change_cloth();break;
                default:break;
                }
    	   }
        	break;
    }
    keypress=false;
    
    // keypress is now false, so this rebuild draws the highlight for the current selection.
    // Earlier prep calls made by change_cloth during this key release drew every button plain.
    prep(gamestate,-1,-1);
    redraw=true;
    }
    
    private void over_up()
    {
	selected--;
	
	// Wraps around, so moving up from the first category selects the last one (4).
	if(selected<0) selected=4;
    }
    private void over_down()
    {
	selected++;
	
	if(selected>4) selected=0;	
    }
    // Steps the selected category forward; -1 means nothing worn
    private void change_cloth()
    {

    	// Each index runs 0 to length-1, then -1 for nothing worn, then back to 0. Example with
    	// the three accessories: 1, 2, -1, 0. prep is called only for a real item, but keyReleased
    	// rebuilds the buffer afterwards in every case.
    	switch(selected){
    	case 0:
    		aksesuar++;
    		if(aksesuar>=ak_list.length) aksesuar = -1;
    		if(aksesuar>-1)
    		prep(1,selected,aksesuar);
    		break;
    	case 1:
    		sac++;
    		if(sac>=s_list.length) sac = -1;
    		if(sac>-1)
    		prep(1,selected,sac);
    		break;
    	case 2:
    		ust_giysi++;
    		if(ust_giysi>=u_list.length) ust_giysi = -1;
    		if(ust_giysi>-1)
    		prep(1,selected,ust_giysi);
    		break;
    	case 3:
    		alt_giysi++;
    		if(alt_giysi>=al_list.length) alt_giysi = -1;
    		if(alt_giysi>-1)
    		prep(1,selected,alt_giysi);
    		break;
    	case 4:
    		ayakkabi++;
    		if(ayakkabi>=ay_list.length) ayakkabi = -1;
    		if(ayakkabi>-1)
    		prep(1,selected,ayakkabi);
    		break;
    	}
    	
    	
    }
    
  // Steps the selected category backward; -1 means nothing worn
  private void change_cloth_down()
    {

    	// The reverse cycle: 0 goes to -1, and one more step gives -2, which wraps to the last
    	// index. Example with the seven tops: 0, -1, 6.
    	switch(selected){
    	case 0:
    		aksesuar--;
    		if(aksesuar<-1) aksesuar = ak_list.length-1;
    		if(aksesuar>-1)
    		prep(1,selected,aksesuar);
    		break;
    	case 1:
    		sac--;
    		if(sac<-1) sac = s_list.length-1;
    		if(sac>-1)
    		prep(1,selected,sac);
    		break;
    	case 2:
    		ust_giysi--;
    		if(ust_giysi<-1) ust_giysi = u_list.length-1;
    		if(ust_giysi>-1)
    		prep(1,selected,ust_giysi);
    		break;
    	case 3:
    		alt_giysi--;
    		if(alt_giysi<-1) alt_giysi = al_list.length-1;
    		if(alt_giysi>-1)
    		prep(1,selected,alt_giysi);
    		break;
    	case 4:
    		ayakkabi--;
    		if(ayakkabi<-1) ayakkabi = ay_list.length-1;
    		if(ayakkabi>-1)
    		prep(1,selected,ayakkabi);
    		break;
    	}
    	
    	
    }
   

    
    // Loads the category button images and fills the clothing image paths
    public void ld(){
    	
    	// A failed load only prints a message and leaves that slot as it was.
    	try		{button[0] = Image.createImage("/accessory.png");}
    	catch (IOException ex) 	{System.out.println("accessory.png error");}	
        try		{button[1] = Image.createImage("/hair.png");}
    	catch (IOException ex) 	{System.out.println("hair.png error");}
        try		{button[2] = Image.createImage("/top.png");}
    	catch (IOException ex) 	{System.out.println("top.png error");}
        try		{button[3] = Image.createImage("/bottom.png");}
    	catch (IOException ex) 	{System.out.println("bottom.png error");}
        try		{button[4] = Image.createImage("/shoe.png");}
    	catch (IOException ex) 	{System.out.println("shoe.png error");}

    	
    	
    	
    	try		{over[0] = Image.createImage("/accessory_over.png");}
    	catch (IOException ex) 	{System.out.println("accessory_over.png error");}	
        try		{over[1] = Image.createImage("/hair_over.png");}
    	catch (IOException ex) 	{System.out.println("hair_over.png error");}
        try		{over[2] = Image.createImage("/top_over.png");}
    	catch (IOException ex) 	{System.out.println("top_over.png error");}
        try		{over[3] = Image.createImage("/bottom_over.png");}
    	catch (IOException ex) 	{System.out.println("bottom_over.png error");}
        try		{over[4] = Image.createImage("/shoe_over.png");}
    	catch (IOException ex) 	{System.out.println("shoe_over.png error");}

    	ak_list[0] = "/aksesuar1.png";
    	ak_list[1] = "/aksesuar2.png";
    	ak_list[2] = "/aksesuar3.png";
    	s_list[0] = "/sac1.png";
    	s_list[1] = "/sac2.png";
    	s_list[2] = "/sac3.png";
    	s_list[3] = "/sac4.png";
    	s_list[4] = "/sac5.png";
    	u_list[0] = "/ust1.png";
    	u_list[1] = "/ust2.png";
    	u_list[2] = "/ust3.png";
    	u_list[3] = "/ust4.png";
    	u_list[4] = "/ust5.png";
    	// Top indices 5 and 6 hold dresses, which prep treats as hiding the bottom layer.
    	u_list[5] = "/elbise1.png";
    	u_list[6] = "/elbise2.png";
    	al_list[0] = "/alt1.png";
    	al_list[1] = "/alt2.png";
    	al_list[2] = "/alt3.png";
    	ay_list[0] = "/ayak1.png";
    	ay_list[1] = "/ayak2.png";
    	ay_list[2] = "/ayak3.png";
    	ay_list[3] = "/ayak4.png";
    }
    
    
    // Redraws the back buffer: background, body, category buttons, worn clothes and menu
    public void prep(int state,int category,int item){
    	
    	// The black fill covers the screen size but is clipped to the buffer. The gray fill then
    	// paints the area that back.png leaves uncovered on the left, where the buttons sit.
    	gT.setColor(0,0,0);
    	gT.fillRect(0,0,sWidth,sHeight);
    	
    	gT.setColor(0x353535);
    	gT.fillRect(0,0,iWidth,iHeight);
    		
        		
		 // Every layer is loaded from its resource again on each rebuild and anchored top-right at
		 // the buffer edge. If a load fails, temp_Image still holds the previous layer, and that
		 // layer is drawn again.
		 try		{temp_Image = Image.createImage("/back.png");}
		 catch (IOException ex) 	{System.out.println("acilis.png error");}
		 gT.drawImage(temp_Image,iWidth,0,Graphics.RIGHT|Graphics.TOP);
		 
		 try		{temp_Image = Image.createImage("/golge.png");}
		 catch (IOException ex) 	{System.out.println("golge.png error");}
		 gT.drawImage(temp_Image,iWidth,0,Graphics.RIGHT|Graphics.TOP);
		 
		 try		{temp_Image = Image.createImage("/body.png");}
		 catch (IOException ex) 	{System.out.println("body.png error");}
		 gT.drawImage(temp_Image,iWidth,0,Graphics.RIGHT|Graphics.TOP);
		 
		 
			 
        // Buttons are spaced at sixths of the buffer height. Example: with a height of 300, their
        // centers fall at y = 50, 100, 150, 200 and 250.
        for (int i = 0; i < 5; i++) {
       
        if (selected == i && keypress == false)
        	gT.drawImage(over[i],panel_width,iHeight/6 * (i +1),Graphics.HCENTER|Graphics.VCENTER);
            	else
            	gT.drawImage(button[i],panel_width,iHeight/6 * (i +1),Graphics.HCENTER|Graphics.VCENTER);

        }
        // Layers are drawn in this order: shoes, bottom, top, hair, accessory. Each later layer
        // covers the earlier ones.
        if (ayakkabi >= 0) {
				try {
				temp_Image = Image.createImage(ay_list[ayakkabi]);
				}
				catch (IOException ex) 	{System.out.println(ay_list[ayakkabi]);}
				gT.drawImage(temp_Image,iWidth,0,Graphics.RIGHT|Graphics.TOP);
		}
		// Dresses (top indices 5 and up) hide the bottom piece
		if (alt_giysi >= 0 && ust_giysi < 5)  {
				try {
				temp_Image = Image.createImage(al_list[alt_giysi]);
				}
				catch (IOException ex) 	{System.out.println(al_list[alt_giysi]);}
				gT.drawImage(temp_Image,iWidth,0,Graphics.RIGHT|Graphics.TOP);
		}
		if (ust_giysi >= 0) {
				try {
				temp_Image = Image.createImage(u_list[ust_giysi]);
				}
				catch (IOException ex) 	{System.out.println(u_list[ust_giysi]);}
				gT.drawImage(temp_Image,iWidth,0,Graphics.RIGHT|Graphics.TOP);
		}
		if (sac >= 0)  {
			try {
				temp_Image = Image.createImage(s_list[sac]);
				}
				catch (IOException ex) 	{System.out.println(s_list[sac]);}
				gT.drawImage(temp_Image,iWidth,0,Graphics.RIGHT|Graphics.TOP);
				
				
		}
		if (aksesuar >= 0) {
			try {

				temp_Image = Image.createImage(ak_list[aksesuar]);
				}
				catch (IOException ex) 	{System.out.println(ak_list[aksesuar]);}
				gT.drawImage(temp_Image,iWidth,0,Graphics.RIGHT|Graphics.TOP);
				
		
		}
		
		
		 
		 
		 try		{temp_Image = Image.createImage("/menu.png");}
		 catch (IOException ex) 	{System.out.println("menu is not loaded");}
         // The menu image sits in the bottom-right corner, 2 pixels in from each edge, above every
         // clothing layer.
         gT.drawImage(temp_Image,iWidth-2,iHeight-2,Graphics.RIGHT|Graphics.BOTTOM);

        
    
        
        
        
        
        
        // Asks the runtime to collect the images that were just loaded and replaced.
        System.gc();
        
       
    }
    

}
