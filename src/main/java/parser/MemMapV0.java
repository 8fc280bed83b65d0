/*
 * Builds and reads a 16384-entry image of a device's configuration memory, with each setting kept
 * at a fixed address or at an offset inside a per-key code block. Every accessor goes through the
 * private peek/poke byte, word and bit helpers on the public memMap array, which is the only state
 * the class holds. The constructor stamps format markers, the programmed bit and empty schedule
 * slots, and the schedule, security-code and ADST getters check those markers before trusting
 * their data. Code blocks are registered per button and sequence by setCodeType and hold either IR
 * bytes or RS232 token strings with a parallel row of type-hint bytes, plus port, carrier and
 * delay settings.
 */
package parser;

import java.io.File;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import messaging.Messages;

import parser.ConfigData.keysEnum;
import parser.ConfigDataDST.CountryCodeEnum;
import tokens.TokenBaudRate.BaudRateEnum;
import tokens.TokenEvent.eventsEnum;
import tokens.TokenInlineDelay;
import tokens.TokenNumbits.NumBitsEnum;
import tokens.TokenObj;
import tokens.TokenParity.ParityEnum;
import tokens.TokenPrimByte;
import tokens.TokenPrimCoda;
import tokens.TokenPrimDelay;
import tokens.TokenPrimHex;
import tokens.TokenPrimInlineBusCommand;
import tokens.TokenPrimInlineClicksound;
import tokens.TokenPrimInlineOperation;
import tokens.TokenPrimInlineOperation.FormatEnum;
import tokens.TokenPrimInlineOperation.OperationEnum;
import tokens.TokenPrimInlineReturnToCoda;
import tokens.TokenPrimLiteral;
import tokens.TokenStopBits.StopBitsEnum;

//////////////////////////////////////////////////////////////
public class MemMapV0 {
	
	/////////////////////////////////////////
	//
	// MemObject instantiation of messages.
	//
	private static final String MSG_TOKEN_LIST_NOT_MATCH_CODELIST=Messages.getString("MemMapV0.msgTokenListNotMatchCodeList");
	/**
	 * The too-long and inline-delay messages are format strings filled with the button and then
	 * the sequence number; the token-list mismatch message is filled with the button only.
	 */
	private static final String MSG_232_STRING_TOO_LONG=Messages.getString("MemMapV0.msgRS232StringTooLong");
	private static final String MSG_INLINE_DELAY_TOO_LONG=Messages.getString("MemMapV0.msgInlineDelayTooLong");
	private static final String MSG_UNKNOWN_RS232_TYPE=Messages.getString("MemMapV0.msgUknownRS232Type");
	private static final String MSG_IR_TOO_LONG=Messages.getString("MemMapV0.msgIRtooLong");
	private static final String MSG_BAD_CODE_TYPE=Messages.getString("MemMapV0.msgBadCodeType");
	private static final String MSG_BAD_REVISION=Messages.getString("MemMapV0.msgBadRevision");
	
	private static final String kBlankStr="";
	public static final int kMemMapNumBlocks=128;
	public static final int kMemMapBlockSize=128;
	/**
	 * 128 blocks of 128 entries give 16384, which covers the highest fixed address used below, the
	 * ADST country code at 0x3F10.
	 */
	public static final int kMemMapTotalSize=kMemMapNumBlocks*kMemMapBlockSize;
	/**
	 * Each inline delay unit is 100 times the one before: short is 100, long 10,000 and very long
	 * 1,000,000 in the units of TokenInlineDelay.val.
	 */
	private static final int kInlineDelayShortFactor=100;
	private static final int kInlineDelayLongFactor=kInlineDelayShortFactor*100;
	private static final int kInlineDelayVeryLongFactor=kInlineDelayLongFactor*100;
	private static final int kMaxCodeNameLen=50;
	private static final int kEscapeChar=0x1b;  // prevent convenient normal human spelling
	
	/**
	 * Written little-endian at address 2, so bytes 2 and 3 both hold 0xCC.
	 */
	private static final int kMemConfigedByUtilMark=0xCCCC;
	/**
	 * Bit 1 of the schedule config byte; the ADST active flag is kept here rather than in the ADST
	 * config byte.
	 */
	private static final int kScheduleUseDSTbit=1;

	/**
	 * Parity takes the low three bits of the port settings byte: 000 none, 001 mark, 010 space,
	 * 100 even, 101 odd.
	 */
	private static final int kParityBitMask=0x07;
	// Stop bits map to bit 4
	private static final int kStopBitsMask=0x10;
	// 8 bits map to bit 3
	private static final int kNumBitsMask=0x08;
	
	// Baud rate is the upper nibble, starting at bit 4
	private static final int kBaudRateBitNumber=4;
	/**
	 * Mask 0xF0; nibble values 2 through 11 encode 1200 through 115200 baud.
	 */
	private static final int kRS232BaudByteMask=0xF<<kBaudRateBitNumber;
	
	/**
	 * Byte 0 of a code block holds its revision and byte 1 its type.
	 */
	private static final int kCodeBlockTypeOffset=1;
	/**
	 * The only type bytes getCodeTypeFromMem accepts; any other value raises MSG_BAD_CODE_TYPE.
	 */
	private static final int kCodeTypeRS232=50;
	private static final int kCodeTypeIR=23;
	/**
	 * A block whose revision byte differs from 2 is rejected when its type is read.
	 */
	private static final int kCodeFormatRevision=2;
	/**
	 * The carrier byte holds round(5000 / frequency), so larger stored values mean lower
	 * frequencies.
	 */
	private static final int kCarrierFactor=5000;
	/**
	 * IR delay table entries count ticks of 1.6 each; the post-code delay byte counts ticks of
	 * 50000.
	 */
	private static final double kMicrosecondsPerTick=1.6;
	private static final double kPostDelayMicrosecondsPerTick =50000.0;
	
	//////////////////////////////////////////
	//
	// MEMORY MAP ADDRESSES and VARS
	//
	
	// Address in HEX
	private static final	int kMemFormatVersion=2;
	private static final	int kMemFormatRevision=0;
	private static final	int kMemFormatVersionAddr=0x0;
	private static final	int kMemFormatRevAddr=0x1;
	/**
	 * Bytes 2 and 3 together, since the mark is written as a word.
	 */
	private static final	int kMemFormatConfigdByAddr=0x02;  // Config by util sets this word to 0xCCCC



	private static final	int kDeviceStatusByteAddr=0x04;
	/**
	 * One bit per button in a little-endian word; the per-button code counts are single bytes from
	 * 0x09 onward, indexed by button.
	 */
	private static final	int kKeysProgrammedWordAddr=0x05;
	private static final	int kMacroModeWordAddr=0x07;
	private static final	int kNumCodesPgmedAddr=0x09;

		
	private static final	int kInactivityTimerAddr=0x15;				   


    // Security code addr
	private static final	int kSecurityCodeFmtVerAddr=0x3D00;
	/**
	 * Security layout from 0x3D00: format, revision, active flag, key count, then one byte per key
	 * holding the keysEnum ordinal.
	 */
	private static final	int kSecurityCodeFmtRevAddr=0x3D01;
	private static final	int kSecurityCodeActiveFlagAddr=0x3D02;
	private static final	int kSecurityCodeNumKeysAddr=0x3D03;
	private static final	int kSecurityCodeStringAddr=0x3D04;
	
	/**
	 * Only bit 0 of the active-flag byte carries the flag.
	 */
	private static final	int kSecurityActiveStatusByte=0b00000001;
	
	private static final	int kSecurityCodeFmt=1;
	private static final	int kSecurityCodeRev=1;
	
	/////////////////////////////////
	//
	// Key code layout 
	//////////////////////////
	
	
	
	/////////
	//
	// Code blocks: one block of kCodeSectionByteLen bytes
	// per key and sequence.
	private static final	int kCodeSectionStartAddr=0x0160;
	/**
	 * Each block is 352 bytes and ten buttons share one sequence row, so the block for button b
	 * and sequence s starts at 352*(1+b+10*s).
	 */
	private static final	int kCodeSectionByteLen=0x0160;
	
	/**
	 * Data bytes plus the same number of type-hint bytes must fit in 253; with data starting at
	 * offset 98 that reaches offset 350 of the 352-byte block.
	 */
	private static final	int kRS232MaxCodeAndHintSize=253;
	/**
	 * Block layout: 2 post delay, 3 repetitions, 4 config, 5 carrier or port settings, 6 coda
	 * pointer word, 8 coda length word, 11 name length, 12 name (up to 50 bytes), 64 IR delay
	 * table (16 big-endian words), 96 string length word, 98 data.
	 */
	private static final	int kCodaPtrOffset=6;
	private static final	int kCodeNameLenOffset=11;
	private static final	int kCodeNameOffset=12;
	private static final	int kDelayToFollowOffset=2;


	// Code string: 2 byte length followed by the data
	private static final	int kIRorRSCodeStringLenOffset=96;
	/**
	 * Data begins just past the two-byte big-endian length.
	 */
	private static final	int kIRorRSCodeStringDataOffset=kIRorRSCodeStringLenOffset+2;

	private static final	int kRepetitionsOffset=3;
	private static final	int kIrDelayTableOffset=64;
	/**
	 * Offsets 4 and 5 are shared: IR blocks keep modulation and coda bits in byte 4 and the
	 * carrier in byte 5, while RS232 blocks keep the baud nibble in byte 4 and parity, data and
	 * stop bits in byte 5.
	 */
	private static final	int kCarrierOffset=5;
	private static final	int kBaudRateConfigOffset=4;
	private static final	int kIRConfigOffset=4;
	private static final	int kPortSettingsConfigOffset=5;
	/**
	 * Big-endian word holding the number of data bytes from the coda point to the end.
	 */
	private static final	int kCodaLengthOffset=8;

		
	//////////////////////////////////////////////////
	//
	// Config file name, stored as a length-prefixed string.
	//
	private static final	int kConfigFileLStringAddr=0x3C00;
	
	
	// Schedule data
	private static final	int kScheduleRevision=1;
	private static final	int kScheduleFormat=1;
	/**
	 * Schedule area: format at 0x3E00, revision, config byte, then 36 events of 7 bytes from
	 * 0x3E03 through 0x3EFE.
	 */
	private static final	int kScheduleFormatAddr=0x3E00;
	private static final	int kScheduleRevisionAddr=kScheduleFormatAddr+1;
	private static final	int kScheduleConfigByteAddr=kScheduleRevisionAddr+1;
	private static final	int kScheduleEventBaseAddr=kScheduleConfigByteAddr+1;
	private static final	int kSchedEventSize=7;
	private static final	int kSchedMaxEvents=36;
	
	/**
	 * Event layout: start month, start day, end month, end day, a big-endian time word at 4 and 5,
	 * and the event code at 6.
	 */
	private static final	int kScheduleStartMonthOffset=0;
	private static final	int kScheduleStartDayOffset=1;
	private static final	int kScheduleEndMonthOffset=2;
	private static final	int kScheduleEndDayOffset=3;
	private static final	int kScheduleTimeStampOffset=4;
	private static final	int kScheduleEventOffset=6;
	
	/**
	 * Day flags fill bits 9 through 15 of the time word, above the hours.
	 */
	private static final	int kScheduleDayBitfieldStartBit=9;
	
	// First come the minutes, stored in 5 minute steps
	// in the low 4 bits
	private static final	int kScheduleMinuteGranularity=5;
	private static final	int kScheduleMinutesBitStart=0;
	/**
	 * Bits 0 to 3 hold minutes divided by 5.
	 */
	private static final	int kScheduleMinutesMask=0b01111<<kScheduleMinutesBitStart;
	
	// Then the 5 bit hours
	private static final	int kScheduleHoursBitIdx=4;
	/**
	 * Bits 4 to 8 hold the hour, so hours 0..31 fit.
	 */
	private static final	int kScheduleHoursMask=0b111110000;

	
	// ADST def
	private static final	int kADSTRevision=1;
	private static final	int kADSTFormat=1;
	/**
	 * ADST area from 0x3F00: format, revision, config byte, start month, hour and quanta, end
	 * month, hour and quanta, then the day fields below.
	 */
	private static final	int kADSTFormatAddr=0x3F00;
	private static final	int kADSTRevisionAddr=kADSTFormatAddr+1;
	private static final	int kADSTConfigByteAddr=kADSTRevisionAddr+1;
	
	private static final	int kADSTStartMonthAddr=kADSTConfigByteAddr+1;
	private static final	int kADSTStartHourAddr=kADSTStartMonthAddr+1;
	private static final	int kADSTStartQuantaAddr=kADSTStartHourAddr+1;
	private static final	int kADSTEndMonthAddr=kADSTStartQuantaAddr+1;
	private static final	int kADSTEndHourAddr=kADSTEndMonthAddr+1;
	private static final	int kADSTEndQuantaAddr=kADSTEndHourAddr+1;

	/**
	 * Two country-code characters at 0x3F10, past the day and day-of-week bytes that end at
	 * 0x3F0E.
	 */
	private static final	int kADSTCountryCodeCacheAddr=kADSTEndQuantaAddr+8;
	
	/**
	 * Declared after the country code but placed right after end quanta, at 0x3F09 onward.
	 */
	private static final	int kADSTStartDayAddr=kADSTEndQuantaAddr+1;
	private static final	int kADSTEndDayAddr=kADSTStartDayAddr+1;


	private static final	int kADSTStartDayIndexAddr=kADSTEndDayAddr+1;
	private static final	int kADSTStartDayOfWeekAddr=kADSTStartDayIndexAddr+1;

	private static final	int kADSTEndDayIndexAddr=kADSTStartDayOfWeekAddr+1;
	private static final	int kADSTEndDayOfWeekAddr=kADSTEndDayIndexAddr+1;



	/**
	 * Bits of the ADST config byte at 0x3F02.
	 */
	private static final	int kBit_ADS_COMPUTED_START_DATE=0;
	private static final	int kBit_ADS_COMPUTED_END_DATE=1;

	private static final	int kBit_ADS_LOCALE_OBSERVES_DST=6;
	private static final	int kBit_ADS_FOLLOW_DEFAULT_LOCALE_RULES=7;

	
	
    // Set DAYS to 0xAA to store a 0 index.
	private static final	int kDAY_OF_WEEK_LAST_TOKEN=0xAA;
	
	
	
	/// Device status bits
	private static final	byte bit_DEV_BUZZER_ENABLE=3;
	
	/**
	 * Set by the constructor in the device status byte at address 4; bit 3 drives the click sound
	 * and bit 7 the split-button flag.
	 */
	private static final	byte bit_DEV_PROGRAMMED=6;
	
	// 1 means split the source button
	private static final	byte bit_DEV_SPLIT_SRC_MODULE=7;


	/**
	 * Bit 0 of the schedule config byte, and separately bit 0 of an IR block's config byte, which
	 * setIRCarrier sets for a positive carrier.
	 */
	private static final	int kBitRSC_SCHEDULE_ACTIVE=0;
	private static final	int kBitIOT_CODE_MODULATION_BIT=0;
	
	// 1 means code has coda
	private static final	int kBit_IOT_CODE_HAS_CODA=3;
	
	/**
	 * Byte 0 of each code block.
	 */
	private static final	int kCodeBlockRevisionOffset=	0;




	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	//
	//
	//     MEM MAP
	//
	//
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	
     public int[] memMap=new int[kMemMapNumBlocks*kMemMapBlockSize];

     /**
      * Addresses index memMap directly with no range check, so an address at or beyond 16384
      * throws ArrayIndexOutOfBoundsException.
      */
     private int 	peekByte(int addr){
    	 return memMap[addr];
     }

     /**
      * Stores the int without masking, so a value outside 0..255 stays whole in the entry.
      */
     private void  pokeByte(int addr,int val){
    		memMap[addr]= val;     
    	   	}

     /**
      * High byte first: entries 0x12, 0x34 read as 0x1234.
      */
     private int 	peekWordBE(int addr){
    	 return memMap[addr]*256+memMap[addr+1];
     }

     /**
      * Splits by division, so 0x1234 stores 0x12 then 0x34; suited to values 0..65535.
      */
     private void  pokeWordBE(int addr,int val){
    		memMap[addr]=val/256;
    		memMap[addr+1]=val%256;    	 
     }

     /**
      * Low byte at addr, high byte at addr+1.
      */
     private int 	peekWordLE(int addr){
    	 return memMap[addr+1]*256+memMap[addr];
     }

     private void  pokeWordLE(int addr,int val){
    		memMap[addr+1]=val/256;
    		memMap[addr]=val%256;    	 
     }
     
     /**
      * True when bit bNum is set; the test is greater than zero, so it holds for bit numbers below
      * 31.
      */
     private boolean	getBit(int val,int bNum){
    	 return (val&(1<<bNum))>0;
     }
     
     /**
      * Returns the changed value; the compound assignment only alters the parameter copy, so
      * callers must store the result.
      */
     private int  setBit(int val,int bNum){
    	 return val|=(1<<bNum);
     }

     private int  clrBit(int val,int bNum){
    	 return val&=~(1<<bNum);
     }
     
     private boolean peekBit(int byteIdx,int BitIdx){
    	 return getBit(peekByte(byteIdx),BitIdx);
     }

     /**
      * Read-modify-write of one entry, leaving its other bits unchanged.
      */
     private void pokeBit(int byteIdx,int bitIdx,boolean val){
         int b=peekByte(byteIdx);
    	 if(val){
    		 b=setBit(b,bitIdx);
    	 } else{
    		 b=clrBit(b,bitIdx);
    	 }
    	 pokeByte(byteIdx,b);
     }
     
     	//////////////////////////////////////
     	//
     	// CONSTRUCTOR
     	// Allocates the memmap and inits the stuff. 
     public MemMapV0(){
      // Format markers go in first so the marker checks elsewhere pass on a fresh image.
      pokeByte(kMemFormatVersionAddr,kMemFormatVersion);
      pokeByte(kMemFormatRevAddr,kMemFormatRevision);
  	
      // Stored low byte first, giving 0xCC at both address 2 and address 3.
      pokeWordLE(kMemFormatConfigdByAddr,kMemConfigedByUtilMark);
     pokeByte(kScheduleFormatAddr,kScheduleFormat);
     pokeByte(kScheduleRevisionAddr,kScheduleRevision);  // revision of Format
     // Without these ADST markers isADSTMarkerValid would report false on a new image.
     setADSTFormatAndRevisionValid();
     
     
     // Marks the image as programmed while keeping the other status bits, which are all zero here.
     int b=peekByte(kDeviceStatusByteAddr);
     b=setBit(b, bit_DEV_PROGRAMMED);
     pokeByte(kDeviceStatusByteAddr, b);
     
     // Mark all schedule events as empty
     int i,j;
     // Every byte of all 36 slots becomes 0xFF, including the event code that scheduleEventExists
     // tests, so untouched slots read as empty and their time word reads 0xFFFF.
     for(i=0;i<kSchedMaxEvents;++i){
    	 for(j=0;j<kSchedEventSize;++j){
    	     pokeByte(scheduleStartAddr(i)+j,0xFF);  
    	 }
     }
     
  }
     
     
   
     ////////////////////////////////////////////////////////////////////////
     //
     // HELPER
     //
     //
     public String getConfigFileName(){
    	 // Reads a length byte at 0x3C00 and that many characters after it; a length of 0 or of
    	 // 255 and above yields an empty name.
    	 String fileName="";
    	 int len=	peekByte(kConfigFileLStringAddr);
    	 if(len>0 && len<255){
    		 int i;
    		 for(i=0;i<len;++i){
    			 fileName=fileName+(char)peekByte(i+kConfigFileLStringAddr+1);
    		 }
    	 }
    	 // The File is built only as a check; if construction throws, an empty name is returned
    	 // instead.
    	 try {
    	 new File(fileName);
    	 } catch (Exception er) {
    		 return "";
    	 }
    	 return fileName;
     }
     
     /**
      * Writes the length byte then one entry per character from 0x3C01; getConfigFileName reads
      * back only lengths 1 to 254.
      */
     public void setConfigFileName(String fileName) {
    	 int i;
    	int len=fileName.length();
    	 pokeByte(kConfigFileLStringAddr,len);
    	 for(i=0;i<len;++i){
    		 pokeByte(i+kConfigFileLStringAddr+1,fileName.charAt(i));
    	 }
     }
     
    	 
  
     /**
      * Bit 7 of the device status byte.
      */
     public boolean getSplitButtonFlag(){
    	 return peekBit(kDeviceStatusByteAddr,bit_DEV_SPLIT_SRC_MODULE);
     }
     
     
     public void setSplitButtonFlag(boolean on){
    	 pokeBit(kDeviceStatusByteAddr, bit_DEV_SPLIT_SRC_MODULE, on);
     }
     

     /**
      * Bit 3 of the device status byte.
      */
     public boolean getClickSoundFlag(){
    	 return peekBit(kDeviceStatusByteAddr,bit_DEV_BUZZER_ENABLE);
     }

     public void setClickSoundFlag(boolean on){
    	 pokeBit(kDeviceStatusByteAddr, bit_DEV_BUZZER_ENABLE, on);
     }
     
     
     
     /**
      * Worked example: button 2, sequence 1 gives 352 + 2*352 + 1*10*352 = 4576.
      */
     private static int codeBlockStartAddr(int codeBut,int codeSeq){
    	 
    	return kCodeSectionStartAddr+codeBut*kCodeSectionByteLen+codeSeq*10*kCodeSectionByteLen; 
     }

     ////////////////////////////////////////////////////
     //
     //  "Key fobs" RS232 AND IR
     //
     
     public int numActiveCodesByKey(int codeBut){
    	// Returns 0 when the button's bit in the programmed word is clear, whatever its count byte
    	// holds.
    	int codesProgrammed=peekWordLE(kKeysProgrammedWordAddr);
    	if(!getBit(codesProgrammed, codeBut)){
    		 return 0;
    	 }
    	 int numPgmed=peekByte(kNumCodesPgmedAddr+codeBut);
    	 
      return numPgmed;    	 
     }
    
     /**
      * Sets the button's bit and adds one to its count; codeSeq is not consulted, so each call
      * raises the count, even for a slot registered before.
      */
     private  void setActiveKey(int codeBut,int codeSeq){
    	//    set the active key words
     	int codesProgrammed=peekWordLE(kKeysProgrammedWordAddr);
     	codesProgrammed=setBit(codesProgrammed, codeBut);
     	
    	 pokeWordLE(kKeysProgrammedWordAddr,codesProgrammed);
    	    	 
    	 int numCodes=peekByte(kNumCodesPgmedAddr+codeBut);
    	      ++numCodes;   // which is the num active following this
    	 pokeByte(kNumCodesPgmedAddr+codeBut,numCodes);
    	 
     }  
     
     
     /**
      * Returns null when codeSeq is at or past the button's active count, so only registered
      * sequences are decoded; otherwise checks the revision, then maps the type byte to a class.
      */
     public Class getCodeTypeFromMem(int codeBut,int codeSeq)  throws MemObjectException{
    	 
    	 if(numActiveCodesByKey(codeBut)>codeSeq){
    		 int startAddr=codeBlockStartAddr(codeBut,codeSeq);
        	 if(peekByte(startAddr+kCodeBlockRevisionOffset)!=kCodeFormatRevision){
        		 throw new MemObjectException(MSG_BAD_REVISION);
        	 }
    		 if(peekByte(startAddr+kCodeBlockTypeOffset)==kCodeTypeIR){
      			 return ConfigDataCodeIR.class;
        	 } else  if(peekByte(startAddr+kCodeBlockTypeOffset)==kCodeTypeRS232){
        			 return ConfigDataCodeRS.class;
        	 }
   		 throw new MemObjectException(MSG_BAD_CODE_TYPE);
    	 }
    	 return null;
     }

     /**
      * Writes the revision and, for the two known classes, the type byte, then registers the slot;
      * with any other class the type byte keeps its old value but the slot is still counted.
      */
     public void setCodeType(Class cls, int codeBut, int codeSeq){
    	    int startAddr=codeBlockStartAddr(codeBut,codeSeq);
   		    pokeByte(startAddr+kCodeBlockRevisionOffset,kCodeFormatRevision);
	    	if(cls==ConfigDataCodeIR.class){
	    		pokeByte(startAddr+kCodeBlockTypeOffset,kCodeTypeIR);
	    	}
	    	else if(cls==ConfigDataCodeRS.class){
	    		pokeByte(startAddr+kCodeBlockTypeOffset,kCodeTypeRS232);
	    	} 
	    	setActiveKey(codeBut,codeSeq);
     }
     
	 //////////////////////////////////////////
     //
     //  MEMORY BLOCK ENTRIES BY CODE
     //
     //////////////////////////////////////////////////////////////

     public int getCodeRepetitions(int codeBut,int codeSeq){
    	 // Single byte at offset 3, returned as stored.
    	 int startAddr=codeBlockStartAddr(codeBut,codeSeq);
  	     return peekByte(startAddr+kRepetitionsOffset);
    }
    
    public void setCodeRepetitions(int codeBut,int codeSeq,int reps){
   	 int startAddr=codeBlockStartAddr(codeBut,codeSeq);
 	     pokeByte(startAddr+kRepetitionsOffset,reps);
   }

    
    /**
     * The stored byte counts 50000-unit ticks, so a byte of 3 reads as 150000.
     */
    public double getCodeDelay(int codeBut,int codeSeq){
    	int startAddr=codeBlockStartAddr(codeBut,codeSeq);
  	    return peekByte(startAddr+kDelayToFollowOffset)*kPostDelayMicrosecondsPerTick;
  }
   
   /**
    * Rounds to whole ticks: 125000 / 50000 = 2.5 rounds to 3, which reads back as 150000.
    */
   public void setCodeDelay(int codeBut,int codeSeq,double delay){
  	 int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     pokeByte(startAddr+kDelayToFollowOffset,(int)Math.round(delay/kPostDelayMicrosecondsPerTick));
  }

   
   /**
    * Returns an empty string when the stored length exceeds 50, the longest name setCodeName
    * writes.
    */
   public String getCodeName(int codeBut,int codeSeq){
    	int startAddr=codeBlockStartAddr(codeBut,codeSeq);
  	    int strLen=peekByte(startAddr+kCodeNameLenOffset);
  	    if(strLen>kMaxCodeNameLen){
  	    	return kBlankStr;
  	    }
  	    
  	    String codeName=kBlankStr;
  	    int i;
  	    for(i=0;i<strLen;++i){
      	    codeName=codeName+(char)peekByte(startAddr+kCodeNameOffset+i);
    	}
   	    return codeName;
  }
   
   /**
    * Names longer than 50 characters are cut to their first 50, so they fit before the delay table
    * at offset 64.
    */
   public void setCodeName(int codeBut,int codeSeq,String Name){
	   int len=Name.length();
  	   int startAddr=codeBlockStartAddr(codeBut,codeSeq);
  	   if(len>kMaxCodeNameLen){
  		   len=kMaxCodeNameLen; 
  	   }
       pokeByte(startAddr+kCodeNameLenOffset,len);
  	   int i;
  	   for(i=0;i<len;++i){
    	   pokeByte(startAddr+kCodeNameOffset+i,Name.charAt(i));
  	   }
  }

   
   
   
   //////////////////
   //
   // IR code string
   //  								kIRorRSCodeStringLenOffset
   //
   //////////////////
   
   public Vector<TokenObj>getIRCodeList(int codeBut,int codeSeq){
     // Returns one hex token per stored byte, with a coda token placed before the byte the coda
     // pointer names.
     Vector<TokenObj> codeList=new Vector<TokenObj>();
     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
     
     int codeStringStartAddr=startAddr+kIRorRSCodeStringLenOffset;

     int codaPtrAddr=startAddr+kCodaPtrOffset;
	 int codeStringLen=peekWordBE(codeStringStartAddr);
	 int codaPtr=peekWordBE(codaPtrAddr);
     int i;
     for(i=0;i<codeStringLen;++i){
    	 // A pointer of 0 means no coda, so a coda before the first byte cannot be represented.
    	 if(codaPtr>0 && i==codaPtr){
    		TokenPrimCoda tok=new TokenPrimCoda();
  	     	codeList.add(tok);
    	 }
    	 TokenPrimHex tok=new TokenPrimHex();
    	 tok.val=peekByte(codeStringStartAddr+2+i);
    	   codeList.add(tok);
     }
     
   return codeList;
   }
   
   
   /**
    * Converts to 1.6-unit ticks, rounding: 1001 gives 625.625, stored as 626.
    */
   private static int delayToLoadVal(double  val){
 	   return (int)Math.round(val/kMicrosecondsPerTick);
   }
   
   private static double loadValToDelay(int val){
	   return val*kMicrosecondsPerTick;
   }

   
   /**
    * Returns the value a delay will have after storing: 1000 stays 1000, while 1001 becomes 626
    * ticks, which reads back as 1001.6.
    */
   public static double coerceDelay(double delay){
	   return loadValToDelay(delayToLoadVal(delay));
   }
   
   
   ///////////////////////////////////
   //
   // get / set IR delay table
   //
   //kIrDelayTableOffset
   //////////////////////////////////
   public Vector<TokenObj>getIRDelayTable(int codeBut,int codeSeq){
	     // Always returns 16 tokens read from big-endian words at offsets 64 to 95, including
	     // entries left at zero.
	     Vector<TokenObj> codeList=new Vector<TokenObj>();
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     int delayTableAddr=startAddr+kIrDelayTableOffset;
	     int i;
	     for(i=0;i<16;++i){
	    	 TokenPrimDelay tok=new TokenPrimDelay();
  		     tok.val=loadValToDelay(peekWordBE(delayTableAddr+i*2));
	    	 codeList.add(tok);
	     }
	   return codeList;
   }

   
   
   public void setIRDelayTable(int codeBut,int codeSeq,Vector<TokenObj> codelist){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     int delayTableAddr=startAddr+kIrDelayTableOffset;
	     int i;
	     // Entries past the end of the list are written as zero, and every list element is cast to
	     // TokenPrimDelay.
	     for(i=0;i<16;++i){
	    	 double dval=0.0;
		     if(i<codelist.size()){
		        TokenPrimDelay tok=(TokenPrimDelay) codelist.elementAt(i);
		        dval=delayToLoadVal(tok.val);
		     }
		     pokeWordBE(delayTableAddr+i*2,(int)Math.round(dval));
	     }
   }

   
  ////////////////////////////////////
   //
   //  GET SET CARRIER
   //
   ////////////////////////////////////////////////////////////////////////
   private static int carrierFreqToLoadVal(float val){
 	   // 5000 / 38 = 131.58, stored as 132.
 	   return Math.round(kCarrierFactor/val);
   }
   
   private static float loadValToCarrierFreq(int val){
	   return 1.0f/val*kCarrierFactor;
   }

   
   /**
    * Returns the frequency a value becomes once stored: 38 becomes 132, which reads back as
    * 5000/132 = 37.88.
    */
   public static float coerceCarrier(float carrier){
	   return loadValToCarrierFreq(carrierFreqToLoadVal(carrier));
   }
   
   
   
   
   public float getIRCarrier(int codeBut,int codeSeq){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
   	     return loadValToCarrierFreq(peekByte(startAddr+kCarrierOffset));
   }
   
   

   
   /**
    * The carrier byte and the modulation bit are written together; a positive value sets bit 0 of
    * the IR config byte and anything else clears it.
    */
   public void setIRCarrier(int codeBut,int codeSeq,float val){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     int carrierByte=carrierFreqToLoadVal(val);
   	     pokeByte(startAddr+kCarrierOffset,carrierByte);
   	     
   	     int b=peekByte(startAddr+kIRConfigOffset);
   	     if(val>0){
   	    	b=setBit(b, kBitIOT_CODE_MODULATION_BIT);
   	     } else{
   	    	b=clrBit(b, kBitIOT_CODE_MODULATION_BIT);
   	     }
   	     pokeByte(startAddr+kIRConfigOffset,b);
  	 
   }


   
   
   //////////////////////////////////////////////
   //
   // IR setCodeList
   //
   public void setIRCodeList(int codeBut,int codeSeq,Vector<TokenObj> codelist)throws MemObjectException{
	     // Only hex and coda tokens are handled, and any other token type is skipped.
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);

	     int codeStringStartAddr=startAddr+kIRorRSCodeStringLenOffset;
	     int codaPtrAddr=startAddr+kCodaPtrOffset;
		 int codaLenAddr=startAddr+kCodaLengthOffset;
		 int irConfigAddr=startAddr+kIRConfigOffset;
		 int byteOffset=0;
	     int codaOffset=0;
	     
	     // The bound is 352 - 98 = 254 tokens; a coda token counts toward it though it stores no
	     // byte.
	     if(codelist.size()>kCodeSectionByteLen-kIRorRSCodeStringDataOffset){
	    	 throw new MemObjectException(String.format(MSG_IR_TOO_LONG, codeBut,codeSeq));
	     }
	     
		 int i;
		 for(i=0;i<codelist.size();++i){
			  if(codelist.elementAt(i).getClass()==TokenPrimCoda.class){
				  // The coda point is the number of data bytes written before the coda token.
				  codaOffset=byteOffset;
			  } else  if(codelist.elementAt(i).getClass()==TokenPrimHex.class){
				  TokenPrimHex tok=(TokenPrimHex) codelist.elementAt(i);
				  pokeByte(codeStringStartAddr+2+byteOffset++,tok.val);
			  }
		 }
		 // The length word holds the number of hex bytes, not the token count.
		 pokeWordBE(codeStringStartAddr, byteOffset);
		 pokeWordBE(codaPtrAddr, codaOffset);
		 // With 20 bytes and a coda after 12, the pointer is 12 and the coda length 8; with no
		 // coda the pointer is 0 and the length is all 20.
		 pokeWordBE(codaLenAddr, byteOffset-codaOffset);
		 int b=peekByte(irConfigAddr);
		 // Bit 3 of the IR config byte mirrors whether a coda point past the first byte exists.
		 if(codaOffset>0){
		     b=setBit(b, kBit_IOT_CODE_HAS_CODA);
		 } else {
		     b=clrBit(b, kBit_IOT_CODE_HAS_CODA);
		 }
		 pokeByte(irConfigAddr, b);
		 
   }
   
   
   //////////////////////////////////////////////
   //
   // End of IR Return list, next comes RS232
   //
   
   enum Rs232TypeEnum {
    	 /**
    	  * Ordinals are stored as the type-hint bytes, so reordering or inserting constants
    	  * changes how existing images decode.
    	  */
    	 eUnknown,
    	 eIsLiteral,
    	 eIsHex,
    	 eIsDecByte,
    	 eIsClickSound, 
    	 eIsInlineDelayS, 
    	 eIsInlineDelayD, 
    	 eIsInlineDelayd,
    	 eIsDoubledEscape,
    	 eIsInlineOper,
    	 eIsInlineBusCommand,
    	 eIsReturnToCoda
     }


   
   
   
   /**
    * The format word is stored high byte first in the last two bytes of an inline operation.
    */
   private static Map<FormatEnum,Integer>memFormatToWord  = new EnumMap<FormatEnum,Integer>(FormatEnum.class); 
   private static Map<Integer,FormatEnum>wordToMemFormat;
   static {
	   memFormatToWord.put(FormatEnum.eNoFormat,  0x7E00);
	   memFormatToWord.put(FormatEnum.eBinary,    0x4200);
	   memFormatToWord.put(FormatEnum.eDecimal0,  0x4400);
	   memFormatToWord.put(FormatEnum.eDecimal1,  0x4401);
	   memFormatToWord.put(FormatEnum.eDecimal2,  0x4402);
	   memFormatToWord.put(FormatEnum.eDecimal3,    0x4403);
	   memFormatToWord.put(FormatEnum.eHex,  0x4800);
	   wordToMemFormat=new HashMap<Integer,FormatEnum>();
	   // Inverse of the map above, used when decoding; built by walking every FormatEnum value.
	   for(FormatEnum op:FormatEnum.values()) {
	       wordToMemFormat.put(memFormatToWord.get(op),op);
	   };

   };
   
   /**
    * Each operation is stored as one ASCII character in an inline operation.
    */
   private static Map<OperationEnum,Integer>memOperToChar  = new EnumMap<OperationEnum,Integer>(OperationEnum.class); 
   private static Map<Integer,OperationEnum>charToMemOper;
   static {
	   memOperToChar.put(OperationEnum.eSetEqual,  (int)'=');
	   memOperToChar.put(OperationEnum.eAdd,    (int)'+');
	   memOperToChar.put(OperationEnum.eSubtract,  (int)'-');
	   memOperToChar.put(OperationEnum.eAnd,  (int)'&');
	   memOperToChar.put(OperationEnum.eOr,  (int)'|');
	   memOperToChar.put(OperationEnum.eXor,    (int)'^');
	   memOperToChar.put(OperationEnum.eFormat,  (int)'.');
	   charToMemOper=new HashMap<Integer,OperationEnum>();
	   for(OperationEnum op:OperationEnum.values()) {
	       charToMemOper.put(memOperToChar.get(op),op);
	   };
   };
   
   // Inline delay steps, in units of the short delay
   private static final int kDelayLongToShortRatio=100;
   /**
    * Thresholds in short units: 100 short units make one long unit, 10000 make one very long unit.
    */
   private static final int kDelayVeryLongToShortRatio=10000;


   

   /**
    * Maps a hint byte to the constant with that ordinal; any byte beyond the range yields
    * eUnknown.
    */
   private Rs232TypeEnum find232TokHelper(int b){
     int i;
	   for(i=0;i<Rs232TypeEnum.values().length;++i){
    	  if(b==Rs232TypeEnum.values()[i].ordinal()){
    		return Rs232TypeEnum.values()[i];  
    	  } 
      }
	  return Rs232TypeEnum.eUnknown;
   }
   
   
   
   /**
    * Rebuilds the token list from data bytes and their hints: literal runs join into one token,
    * escape sequences become single tokens, and consecutive inline delays are summed back together
    * at the end.
    */
   public Vector<TokenObj> getRS232CodeString(int codeBut,int codeSeq)throws MemObjectException{
	     Vector<TokenObj>codelist=new Vector<TokenObj>();
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     
	     int codeStringLenAddr=startAddr+kIRorRSCodeStringLenOffset;
	     int codeStringDataAddr=startAddr+kIRorRSCodeStringDataOffset;

	     int codaPtrAddr=startAddr+kCodaPtrOffset;

  	     int codeStringLen=peekWordBE(codeStringLenAddr);
	     int codaPtr=peekWordBE(codaPtrAddr);
	     
	     Rs232TypeEnum lastHelperVal=Rs232TypeEnum.eUnknown;
	     TokenPrimLiteral litToken=null;
	     int i;
	     for(i=0;i<codeStringLen;++i){
	    	 // The type helper bytes follow the code string data
	    	 Rs232TypeEnum tokHelperVal=find232TokHelper(peekByte(codeStringDataAddr+i+codeStringLen));
	    	 // A pending literal is emitted when the run ends or the coda point is reached, so it
	    	 // lands before the coda token.
	    	 if((lastHelperVal==Rs232TypeEnum.eIsLiteral) && ((tokHelperVal!=Rs232TypeEnum.eIsLiteral) || (codaPtr>0 && i==codaPtr))){
	    		 codelist.add(litToken);
	    		 litToken=null;
	    	 }
	    	 if(codaPtr>0 && i==codaPtr){
	    		TokenPrimCoda tok=new TokenPrimCoda();
	  	     	codelist.add(tok);
    	 }
	    		 
	    	 switch(tokHelperVal){
	    	 // Bytes with an unrecognised hint are returned as plain hex.
	    	 case eUnknown:
	    	 case eIsHex:
		    	 TokenPrimHex hexTok=new TokenPrimHex();
		    	 hexTok.val=peekByte(codeStringDataAddr+i);
		    	 codelist.add(hexTok);
		      	 break;
	    	 case eIsDecByte:
				  TokenPrimByte byteTok=new TokenPrimByte();
			      byteTok.val=peekByte(codeStringDataAddr+i);
	    		  codelist.add(byteTok);
				  break;
	        case eIsLiteral: 
	        	// Each literal byte is appended as a character to the current run.
	        	if(litToken==null){
	        		 litToken=new TokenPrimLiteral();
		    		 litToken.val="";
	        	    }
	     	       litToken.val=litToken.val+String.format("%c", peekByte(codeStringDataAddr+i));
	     	       break;
	        case eIsClickSound:
	        	// Skips the following byte, the 'C' of the two-byte escape.
	        	++i;
	        	TokenPrimInlineClicksound clickTok=new TokenPrimInlineClicksound();
	        	codelist.add(clickTok);
	     	 	break;
	        case eIsReturnToCoda:
	        	++i;
	        	TokenPrimInlineReturnToCoda returnTok=new TokenPrimInlineReturnToCoda();
	        	codelist.add(returnTok);
	     	 	break;

	        case eIsInlineDelayS:
	        case eIsInlineDelayD:
	        case eIsInlineDelayd:
	        	// Moves to the third byte, the count; 'S' counts 1,000,000 per unit, 'D' 10,000
	        	// and 'd' 100, so a count of 3 with 'D' gives 30000.
	        	i+=2;
	        	int fac=kInlineDelayShortFactor;
	        	if(tokHelperVal==Rs232TypeEnum.eIsInlineDelayD){
	        		fac=kInlineDelayLongFactor;
	        	} else 	if(tokHelperVal==Rs232TypeEnum.eIsInlineDelayS){
	        		fac=kInlineDelayVeryLongFactor;
	        	} 
	        	TokenInlineDelay delayTok=new TokenInlineDelay();
	        	delayTok.val=peekByte(codeStringDataAddr+i)*fac;
        		codelist.add(delayTok);
	     	 	break;
	        // The second escape byte of a doubled pair is dropped, leaving only the hex escape
	        // byte read just before it.
	        case eIsDoubledEscape:
	        	break;
	        // Nine bytes starting at p: escape and 'U', then variable, operator, argument, min,
	        // max at p+2..p+6, and the format word at p+7..p+8; i ends at p+8 and the loop step
	        // moves it to p+9.
	        case eIsInlineOper:
	        	i+=2;
	        	TokenPrimInlineOperation operTok=new TokenPrimInlineOperation();
	        	operTok.setVarNum(peekByte(codeStringDataAddr+i++));
	        	operTok.setOpVal(charToMemOper.get(peekByte(codeStringDataAddr+i++)));
	        	operTok.setArg(peekByte(codeStringDataAddr+i++));
	        	operTok.setMinVal(peekByte(codeStringDataAddr+i++));
	        	operTok.setMaxVal(peekByte(codeStringDataAddr+i++));
	        	operTok.setFmtType(wordToMemFormat.get(peekWordBE(codeStringDataAddr+i++)));

        		codelist.add(operTok);
	     	 	break;
	        // Six bytes starting at p: escape and 'B', key event, species, key code at p+2..p+4,
	        // and variant at p+5; i stays on p+5 and the loop step moves past it.
	        case eIsInlineBusCommand:
	        	i+=2;
	        	TokenPrimInlineBusCommand busTok=new TokenPrimInlineBusCommand();
	        	busTok.setKeyEventHuman(String.valueOf(	(char) peekByte(codeStringDataAddr+i++)));
	        	busTok.setSpeciesHuman(String.valueOf((char)peekByte(codeStringDataAddr+i++)));
	        	busTok.setKeyCode(peekByte(codeStringDataAddr+i++));
	        	busTok.setVariant(peekByte(codeStringDataAddr+i));

	        	codelist.add(busTok);
	     	 	break;
	     	 	
	        
	    	 default:
				  throw new MemObjectException(MSG_UNKNOWN_RS232_TYPE);
	    	 }
	    	 lastHelperVal=tokHelperVal;
	     }
	   	 // A literal run reaching the end of the data has no following byte to flush it.
	   	 if(lastHelperVal==Rs232TypeEnum.eIsLiteral){
       		 codelist.add(litToken);
    		 litToken=null;
		 }


		 // Merge consecutive inline delays into one token
		 TokenInlineDelay lastInlineDelay=null;
	     // Folds each run of adjacent delay tokens into the first one: a 'S' of 2 then a 'D' of 56
	     // become one delay of 2,560,000; idx does not advance after a removal.
	     for(int idx=0;idx<codelist.size();) {
	    	 
	    	 if(lastInlineDelay==null){
	    		 if(codelist.elementAt(idx).getClass()==TokenInlineDelay.class){
	    			 lastInlineDelay=(TokenInlineDelay) codelist.elementAt(idx);
	    		 }
	    		 ++idx;
	    		 continue;
	    	 } 
		   	 if(codelist.elementAt(idx).getClass()==TokenInlineDelay.class){
	    		 TokenInlineDelay thisDelayTok= (TokenInlineDelay) codelist.elementAt(idx);
	    		 lastInlineDelay.val+=thisDelayTok.val;
	    		 codelist.removeElementAt(idx);
	    		 continue;
	    	 }
		   	 
	         lastInlineDelay=null;
	         ++idx;
	    	 
	     }
	     
	     
	   return codelist;
   }
   
   
   
  
   
   
   /**
    * Writes data bytes and a parallel list of type hints, expanding special tokens into escape
    * sequences and splitting delays into chunks of at most 255 units, then stores the hints after
    * the data with the length and coda words.
    */
   public void setRS232CodeString(int codeBut,int codeSeq,Vector<TokenObj> codelist)throws MemObjectException{
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     
	     int codeStringLenAddr=startAddr+kIRorRSCodeStringLenOffset;
	     int codeStringDataAddr=startAddr+kIRorRSCodeStringDataOffset;
	     int codaPtrAddr=startAddr+kCodaPtrOffset;
		 int codaLenAddr=startAddr+kCodaLengthOffset;

		 
	     Vector<Rs232TypeEnum> tokenTypeHelper=new Vector<Rs232TypeEnum>();
	     
		 int byteOffset=0;
	     int codaOffset=0;
		 int i;
		 // Stops taking tokens once data plus hints pass 253; the check after the loop then
		 // throws, so an over-long list never gets its length words updated.
		 for(i=0;(i<codelist.size()) && ((byteOffset+tokenTypeHelper.size())<=kRS232MaxCodeAndHintSize);++i){
			 boolean isEscapeChar=false;
			  // One data byte and one literal hint per character, stored as the character's value.
			  if(codelist.elementAt(i).getClass()==TokenPrimLiteral.class){
				  TokenPrimLiteral tok=(TokenPrimLiteral) codelist.elementAt(i);
				  int j;
				 for(j=0;j<tok.val.length();++j) {
					 int b=tok.val.charAt(j);
					 tokenTypeHelper.add(Rs232TypeEnum.eIsLiteral);
					 pokeByte(codeStringDataAddr+byteOffset++,b);
				 }
			  } else  if(codelist.elementAt(i).getClass()==TokenPrimCoda.class){
				  codaOffset=byteOffset;
			  } else  if(codelist.elementAt(i).getClass()==TokenPrimHex.class){
				  TokenPrimHex tok=(TokenPrimHex) codelist.elementAt(i);
				  int b=tok.val;
				  tokenTypeHelper.add(Rs232TypeEnum.eIsHex);
				  pokeByte(codeStringDataAddr+byteOffset++, b);
				  // A data byte equal to the escape byte is flagged so a second escape byte is
				  // added after it.
				  isEscapeChar=b==kEscapeChar;
			  } else  if(codelist.elementAt(i).getClass()==TokenPrimByte.class){
				  TokenPrimByte tok=(TokenPrimByte) codelist.elementAt(i);
				  int b=tok.val;
				  tokenTypeHelper.add(Rs232TypeEnum.eIsDecByte);
				  pokeByte(codeStringDataAddr+byteOffset++, b);
				  isEscapeChar=b==kEscapeChar;
			  } else  if(codelist.elementAt(i).getClass()==TokenPrimInlineClicksound.class){
				  // Two bytes, escape then 'C', both hinted as click sound so the reader can skip
				  // the second.
				  tokenTypeHelper.add(Rs232TypeEnum.eIsClickSound);
				  pokeByte(codeStringDataAddr+byteOffset++, kEscapeChar);
				  tokenTypeHelper.add(Rs232TypeEnum.eIsClickSound);
				  pokeByte(codeStringDataAddr+byteOffset++, 'C');
			  } else  if(codelist.elementAt(i).getClass()==TokenPrimInlineReturnToCoda.class){
				  tokenTypeHelper.add(Rs232TypeEnum.eIsReturnToCoda);
					  pokeByte(codeStringDataAddr+byteOffset++, kEscapeChar);
					  tokenTypeHelper.add(Rs232TypeEnum.eIsReturnToCoda);
					  pokeByte(codeStringDataAddr+byteOffset++, 'R');
			  }  else   if(codelist.elementAt(i).getClass()==TokenPrimInlineOperation.class){
				  TokenPrimInlineOperation tok=(TokenPrimInlineOperation) codelist.elementAt(i);
				  Integer [] substCmd=new Integer[9];
				      substCmd[0]=kEscapeChar;
				  	  substCmd[1]=(int)'U';
					  substCmd[2]=tok.getVarNum();
					  substCmd[3]=memOperToChar.get(tok.getOpVal());
					  substCmd[4]=tok.getArg();
					  substCmd[5]=tok.getMinVal();
					  substCmd[6]=tok.getMaxVal();
					  substCmd[7]=memFormatToWord.get(tok.getFmtType())>>8;
					  substCmd[8]=memFormatToWord.get(tok.getFmtType())&0xFF;
					  int j;
					  for(j=0;j<9;++j) {
						  tokenTypeHelper.add(Rs232TypeEnum.eIsInlineOper);
						  pokeByte(codeStringDataAddr+byteOffset++,substCmd[j]);
					  } 
			  }   else   if(codelist.elementAt(i).getClass()==TokenPrimInlineBusCommand.class){
				  // Six bytes: escape, 'B', the first characters of the key event encoding and
				  // species, key code, and variant.
				  TokenPrimInlineBusCommand tok=(TokenPrimInlineBusCommand) codelist.elementAt(i);
				  Integer [] substCmd=new Integer[6];
				      substCmd[0]=kEscapeChar;
				  	  substCmd[1]=(int)'B';
					  substCmd[2]=(int)(tok.getKeyEventEncoding().charAt(0));
					  substCmd[3]=(int)(tok.getSpeciesHuman().charAt(0));  
					  substCmd[4]=tok.getKeyCode();
					  substCmd[5]=tok.getVariant();
					  
				      int j;
					  for(j=0;j<6;++j) {
						  tokenTypeHelper.add(Rs232TypeEnum.eIsInlineBusCommand);
						  pokeByte(codeStringDataAddr+byteOffset++,substCmd[j]);
					  } 
			  }
			  else  if(codelist.elementAt(i).getClass()==TokenInlineDelay.class){
				  // Converts to short units, then emits three-byte chunks from largest to
				  // smallest: 2,560,000 gives 25600 units, so 'S' 2 leaves 5600, then 'D' 56
				  // leaves 0.
				  TokenInlineDelay tok=(TokenInlineDelay) codelist.elementAt(i);
				  int delayVal=(int) Math.round(tok.val/kInlineDelayShortFactor);
			      while(delayVal>0){
					 // Checked before each chunk, so a delay needing too many chunks raises the
					 // inline-delay error rather than filling past the limit.
					 if((byteOffset+tokenTypeHelper.size())>kRS232MaxCodeAndHintSize){
						  throw new MemObjectException(String.format(MSG_INLINE_DELAY_TOO_LONG, codeBut,codeSeq));
					 }
					 if(delayVal>=kDelayVeryLongToShortRatio){
						// Each chunk's count is capped at 255, so very large delays take several
						// 'S' chunks.
						int delayVeryLong=Math.min(delayVal/kDelayVeryLongToShortRatio, 255);
						delayVal-=delayVeryLong*kDelayVeryLongToShortRatio;
				     	pokeByte(codeStringDataAddr+byteOffset++,kEscapeChar);
 					     pokeByte(codeStringDataAddr+byteOffset++,'S');
				     	pokeByte(codeStringDataAddr+byteOffset++,delayVeryLong);
				     	
				     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayS);
				     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayS);
				     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayS);
						 
			         } else if(delayVal>=kDelayLongToShortRatio){
						int delayLong=Math.min(delayVal/kDelayLongToShortRatio, 255);
						delayVal-=delayLong*kDelayLongToShortRatio;
				     	pokeByte(codeStringDataAddr+byteOffset++,kEscapeChar);
 					     pokeByte(codeStringDataAddr+byteOffset++,'D');
				     	pokeByte(codeStringDataAddr+byteOffset++,delayLong);
				     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayD);
				     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayD);
				     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayD);
						 
					 }  else {
							 int delayShort=Math.min(delayVal, 255);
						     delayVal-=delayShort;
					     	pokeByte(codeStringDataAddr+byteOffset++,kEscapeChar);
	 					     pokeByte(codeStringDataAddr+byteOffset++,'d');
					     	pokeByte(codeStringDataAddr+byteOffset++,delayShort);
					     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayd);
					     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayd);
					     	tokenTypeHelper.add(Rs232TypeEnum.eIsInlineDelayd);
							 
					 }
					 
				     }

			     }
				 // The extra escape byte carries the doubled-escape hint, which the reader drops.
				 if(isEscapeChar){
					pokeByte(codeStringDataAddr+byteOffset++,kEscapeChar);
					tokenTypeHelper.add(Rs232TypeEnum.eIsDoubledEscape);
				 }
		 }
	     // Total bytes used are data plus hints, twice byteOffset.
	     if((byteOffset+tokenTypeHelper.size())>kRS232MaxCodeAndHintSize){
			  throw new MemObjectException(String.format(MSG_232_STRING_TOO_LONG, codeBut,codeSeq));
		 }
	     // Every data byte written above adds exactly one hint, so the two counts must agree.
	     if(byteOffset!=tokenTypeHelper.size()){
			  throw new MemObjectException(String.format(MSG_TOKEN_LIST_NOT_MATCH_CODELIST, codeBut));
		 }
	     // The type helper bytes are stored right after the data
	     for(i=0;i<byteOffset;++i){
	    	 // Hints go right after the data, one ordinal per byte, in the same order.
	    	 pokeByte(codeStringDataAddr+byteOffset+i,tokenTypeHelper.get(i).ordinal());
	     }
		 // The length word counts data bytes only; hints are located from it when reading.
		 pokeWordBE(codeStringLenAddr, byteOffset);
		 pokeWordBE(codaPtrAddr, codaOffset);
		 pokeWordBE(codaLenAddr, byteOffset-codaOffset);
		 
		
   }

   
   
   /////////////////////////////////
   //
   // Remote header
   //
   ///////////////////////////////////////////////
   
   
   
   
   
   
   
   public BaudRateEnum getRS232BaudRate(int codeBut,int codeSeq){	
	     // Reads the upper nibble of config byte 4; values outside 2 to 11 give null.
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);

	     int baudSettingByte=peekByte(startAddr+kBaudRateConfigOffset);
	     int baud=(kRS232BaudByteMask&baudSettingByte)>>kBaudRateBitNumber;
	     switch(baud){
	     case 2:
	    	 return BaudRateEnum.eBaud1200;
	    	 
	     case 3:
	    	 return BaudRateEnum.eBaud2400;
	     case 4:
	    	 return BaudRateEnum.eBaud4800;

	     case 5:
	    	 return BaudRateEnum.eBaud9600;
	     case 6:
	    	 return BaudRateEnum.eBaud19200;
	     case 7:
	    	 return BaudRateEnum.eBaud38400;
	     case 8:
	    	 return BaudRateEnum.eBaud57600;
	     case 9:
	    	 return BaudRateEnum.eBaud76800;
	     case 10:
	    	 return BaudRateEnum.eBaud96000;
	     case 11:
	    	 return BaudRateEnum.eBaud115200;
	     }
	     return null;
   }

   
   
   
   
   
   
   /**
    * Keeps the low nibble and replaces the upper one; an unlisted rate leaves a nibble of 0, which
    * reads back as null.
    */
   public void setRS232BaudRate(int codeBut,int codeSeq,BaudRateEnum baudr){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);

	     int baudSettingByte=peekByte(startAddr+kBaudRateConfigOffset);
	     
	     int bRate=0;
	     switch(baudr){
	     case eBaud1200:
	    	 bRate=2;
	    	 break;
	     case eBaud2400:
	    	 bRate= 3;
	    	 break;
	     case eBaud4800:
	    	 bRate= 4;
	    	 break;

	     case eBaud9600:
	    	 bRate= 5;
	    	 break;
	     case eBaud19200:
	    	 bRate= 6;
	    	 break;
	     case eBaud38400:
	    	 bRate= 7;
	    	 break;
	     case eBaud57600:
	    	 bRate= 8;
	    	 break;
	     case eBaud76800:
	    	 bRate= 9;
	    	 break;
	     case eBaud96000:
	    	 bRate= 10;
	    	 break;
	     case eBaud115200:
	    	 bRate=  11;
	    	 break;
	     default:
	    	 break;
	     	}
	     bRate<<=kBaudRateBitNumber;
	     baudSettingByte&=~kRS232BaudByteMask;
	     // Bit 1 is set along with any rate.
	     baudSettingByte|=bRate|0b10;
	     pokeByte(startAddr+kBaudRateConfigOffset,baudSettingByte);	 
   }

   ///////////////////////////////
   //
   // Parity
   //////////////////////////////
   public ParityEnum getRS232Parity(int codeBut,int codeSeq){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     
	     
         // Only the five listed bit patterns map to a value; any other pattern gives null.
         int paritySetting=peekByte(startAddr+kPortSettingsConfigOffset)&kParityBitMask;
         switch(paritySetting){
         case 0b000:
        	return ParityEnum.eParityNone;
         case  0b001:
     		return ParityEnum.eParityMark;
         case 0b010:
     		return ParityEnum.eParitySpace;
         case 0b100:
     		return ParityEnum.eParityEven;
         case 0b101:
     		return ParityEnum.eParityOdd;
         }
         return null;
         
     }
 

   public void setRS232Parity(int codeBut,int codeSeq,ParityEnum val){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     int configByte=peekByte(startAddr+kPortSettingsConfigOffset);
	     // Clears the three parity bits first so the new pattern replaces, rather than merges
	     // with, the old one.
	     configByte&=~kParityBitMask;
	     
	     int paritySetting=0;
         switch(val){
         case eParityNone:
        	paritySetting=0b000;
        	break;
         case  eParityMark:
        	paritySetting=0b001;
        	break;
         case eParitySpace:
     		paritySetting=0b010;
        	break;
         case eParityEven:
     		paritySetting=0b100;
        	break;
         case eParityOdd:
        	paritySetting=0b101;
        	break;
         }
         pokeByte(startAddr+kPortSettingsConfigOffset,configByte|paritySetting);
         return;
     }

   
   
   /////////////////////////////
   //
   // Data bits - 7 or 8
   //
   //////////////////////////////

   
   public NumBitsEnum getRS232NumBits(int codeBut,int codeSeq){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
 		// Bit 3 of the port settings byte: clear means 7 data bits, set means 8.
 		if((peekByte(startAddr+kPortSettingsConfigOffset)&kNumBitsMask)==0){
 			return NumBitsEnum.eBits7;
 		}
 		return NumBitsEnum.eBits8;
     }
 
   public void setRS232NumBits(int codeBut,int codeSeq,NumBitsEnum val){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     int configByte=peekByte(startAddr+kPortSettingsConfigOffset);
		 // The other bits of the port settings byte, including parity and stop bits, are kept.
		 configByte&=~kNumBitsMask;
         if(val==NumBitsEnum.eBits8){
        	 configByte|=kNumBitsMask;
         }
         pokeByte(startAddr+kPortSettingsConfigOffset, configByte);
     }

   
   
   ///////////////////////////
   //
   //  1 or 2 stop bits
   //
   //////////////////////////
   public StopBitsEnum getRS232StopBits(int codeBut,int codeSeq){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);

		// Bit 4 of the port settings byte: clear means one stop bit, set means two.
		if((peekByte(startAddr+kPortSettingsConfigOffset)&kStopBitsMask)==0){
			return StopBitsEnum.eStopBit1;
		}
		return StopBitsEnum.eStopBit2;
    }


   public void setRS232StopBits(int codeBut,int codeSeq,StopBitsEnum val){
	     int startAddr=codeBlockStartAddr(codeBut,codeSeq);
	     int configByte=peekByte(startAddr+kPortSettingsConfigOffset);
		 configByte&=~kStopBitsMask;
		 if(val==StopBitsEnum.eStopBit2){
			 configByte|=kStopBitsMask;
		 }
		 pokeByte(startAddr+kPortSettingsConfigOffset,configByte);
         return;
    }
  
   
   /////////////////////////////////////////////////
   //
   // SCHEDULING
   //
   ///////////////////////////////////////////////////////////////////
   private int scheduleStartAddr(int idx){
	   // Slot 2 starts at 0x3E03 + 14 = 0x3E11.
	   return kScheduleEventBaseAddr+idx*kSchedEventSize;
   }
   
   /**
    * Events not listed below are stored as 0xFF, which marks the slot as empty.
    */
   public void setScheduleEvent(int idx,eventsEnum val){
		int ev=0xFF;
		switch(val){
	      // Key events
		case	eKEY_A_PWR_ON:
			ev=0x00;
			break;
		case	eKEY_A_PWR_TOG:
			ev=0x01;
			break;
		case	eKEY_A_PWR_OFF:
			ev=0x02;
			break;
		case	eKEY_A_SRC_1A:
			ev=0x03;
			break;
		case	eKEY_A_SRC_TOG:
			ev=0x04;
			break;
		case	eKEY_A_SRC_2A:
			ev=0x05;
			break;
		case	eKEY_A_VOL_DN:
			ev=0x06;
			break;
		case	eKEY_A_VOL_UP:
			ev=0x07;
			break;
		case	eKEY_A_SRC_1B:
			ev=0x08;
			break;
		case	eKEY_A_SRC_2B:
			ev=0x09;
			break;
		case	eENABLE_LOCKING:
			ev=0xd0;
			break;
		case	eDISABLE_LOCKING:
			ev=0xd1;
			break;
		case	eLOCK_INTERFACE:
			ev=0xd2;
			break;
		case	eUNLOCK_INTERFACE:
			ev=0xd3;
			break;
		case	eENABLE_AND_LOCK :
			ev=0xd4;
			break;
		case	eUNLOCK_AND_DISABLE:
			ev=0xd5;
			break;
	    // Idle shutdown timer
		case	eIST_ON:
			ev=0xe0;
			break;
		case	eIST_OFF:
			ev=0xe1;
			break;
		case	eIST_KICK:
			ev=0xe2;
			break;
		case	eIST_TIMEOUT_1_HR:
			ev=0xe8;
			break;
		case	eIST_TIMEOUT_2_HR:
			ev=0xe9;
			break;
		case	eIST_TIMEOUT_3_HR:
			ev=0xea;
			break;
		case	eIST_TIMEOUT_4_HR:
			ev=0xeb;
			break;
		case	eIST_TIMEOUT_5_HR:
			ev=0xec;
			break;
		case	eIST_TIMEOUT_6_HR:
			ev=0xed;
			break;
		case	eIST_TIMEOUT_7_HR:
			ev=0xee;
			break;
		case	eIST_TIMEOUT_8_HR:
			ev=0xef;
			break;   	
     
		}
		pokeByte(scheduleStartAddr(idx)+kScheduleEventOffset,ev);
   }

   
   /**
    * Reports no event in any slot when the schedule format or revision markers do not match.
    */
   public boolean scheduleEventExists(int idx){
   		if(isScheduleCodeMarkerValid()){
   		    return peekByte(scheduleStartAddr(idx)+kScheduleEventOffset)!=0xFF; 
   		}
   		return false;
   }
   
   
   public eventsEnum getScheduleEvent(int idx){
	  // Does not check the markers; a code not in the table, including the empty 0xFF, gives
	  // eNONE.
	  int b= peekByte(scheduleStartAddr(idx)+kScheduleEventOffset);
      eventsEnum e=eventsEnum.eNONE;
      switch(b){
		case 0x00:
			e= eventsEnum.eKEY_A_PWR_ON;
			break;
		case 0x01:
			e= eventsEnum.eKEY_A_PWR_TOG;
			break;
		case 0x02:
			e= eventsEnum.eKEY_A_PWR_OFF;
			break;
		case 0x03:
			e= eventsEnum.eKEY_A_SRC_1A;
			break;
		case 0x04:
			e= eventsEnum.eKEY_A_SRC_TOG;
			break;
		case 0x05:
			e= eventsEnum.eKEY_A_SRC_2A;
			break;
		case 0x06:
			e= eventsEnum.eKEY_A_VOL_DN;
			break;
		case 0x07:
			e= eventsEnum.eKEY_A_VOL_UP;
			break;
		case 0x08:
			e= eventsEnum.eKEY_A_SRC_1B;
			break;
		case 0x09:
			e= eventsEnum.eKEY_A_SRC_2B;
			break;
		case 0xd0:
			e= eventsEnum.eENABLE_LOCKING;
			break;
		case 0xd1:
			e= eventsEnum.eDISABLE_LOCKING;
			break;
		case 0xd2:
			e= eventsEnum.eLOCK_INTERFACE;
			break;
		case 0xd3:
			e= eventsEnum.eUNLOCK_INTERFACE;
			break;
		case 0xd4:
			e= eventsEnum.eENABLE_AND_LOCK ;
			break;
		case 0xd5:
			e= eventsEnum.eUNLOCK_AND_DISABLE;
			break;
		case 0xe0:
			e= eventsEnum.eIST_ON;
			break;
		case 0xe1:
			e= eventsEnum.eIST_OFF;
			break;
		case 0xe2:
			e= eventsEnum.eIST_KICK;
			break;
		case 0xe8:
			e= eventsEnum.eIST_TIMEOUT_1_HR;
			break;
		case 0xe9:
			e= eventsEnum.eIST_TIMEOUT_2_HR;
			break;
		case 0xea:
			e= eventsEnum.eIST_TIMEOUT_3_HR;
			break;
		case 0xeb:
			e= eventsEnum.eIST_TIMEOUT_4_HR;
			break;
		case 0xec:
			e= eventsEnum.eIST_TIMEOUT_5_HR;
			break;
		case 0xed:
			e= eventsEnum.eIST_TIMEOUT_6_HR;
			break;
		case 0xee:
			e= eventsEnum.eIST_TIMEOUT_7_HR;
			break;
		case 0xef:
			e= eventsEnum.eIST_TIMEOUT_8_HR;
			break;   	
      }
      return e;
   }
   
   /**
    * Day and month fields are stored as given, with no range check.
    */
   public void setScheduleStartDay(int idx,int val){
	   pokeByte(scheduleStartAddr(idx)+kScheduleStartDayOffset, val);
   }
   
   public int getScheduleStartDay(int idx){
	   return peekByte(scheduleStartAddr(idx)+kScheduleStartDayOffset);
   }
   
   public void setScheduleStartMonth(int idx,int val){
	   pokeByte(scheduleStartAddr(idx)+kScheduleStartMonthOffset, val);
   }

   public int getScheduleStartMonth(int idx){
	   return peekByte(scheduleStartAddr(idx)+kScheduleStartMonthOffset);
   }

   public void setScheduleEndDay(int idx,int val){
	   pokeByte(scheduleStartAddr(idx)+kScheduleEndDayOffset, val);
   }
   
   public int getScheduleEndDay(int idx){
	   return peekByte(scheduleStartAddr(idx)+kScheduleEndDayOffset);
   }
   
   public void setScheduleEndMonth(int idx,int val){
	   pokeByte(scheduleStartAddr(idx)+kScheduleEndMonthOffset, val);
   }

   public int getScheduleEndMonth(int idx){
	   return peekByte(scheduleStartAddr(idx)+kScheduleEndMonthOffset);
   }

   
   
   
   /**
    * Clears bits 4 to 8 and ORs in the shifted hour; the value is not masked, so it should stay
    * within 0..31 to leave the day bits alone.
    */
   public void setScheduleStartTimeHours(int idx,int val){
	   int ts=peekWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset);
	   ts&=~kScheduleHoursMask;
	   ts|=val<<kScheduleHoursBitIdx;
 	   pokeWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset,ts);
   }
   
   /**
    * For a time word of 0x00E7, bits 4 to 8 give hour 14.
    */
   public int getScheduleStartTimeHours(int idx){
	   int ts=peekWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset);
	   ts&=kScheduleHoursMask;
	   ts>>=kScheduleHoursBitIdx; 
	  return ts;
   }
   
   
   
   
   /**
    * Stores minutes in 5-minute steps, rounding down: 37 is stored as 7 and reads back as 35.
    */
   public void setScheduleStartTimeMins(int idx,int val){
	   int ts=peekWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset);
	   ts&=~kScheduleMinutesMask;
	   ts|=(val/kScheduleMinuteGranularity)<<kScheduleMinutesBitStart;
 	   pokeWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset,ts);
   }
   
   public int getScheduleStartTimeMins(int idx){
	   int ts=peekWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset);
	   ts&=kScheduleMinutesMask;
	   ts>>=kScheduleMinutesBitStart;
	   return ts*kScheduleMinuteGranularity;
   }


   /**
    * Day i goes to bit 15 - i, so element 0 is bit 15 and element 6 is bit 9; the array must hold
    * at least seven entries.
    */
   public void setScheduleDayMask(int idx,boolean []bits){
	   int ts=peekWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset);
	   int i;
	   for(i=0;i<7;++i){
		  if(bits[i]){
			 ts=setBit(ts,(6-i)+kScheduleDayBitfieldStartBit);
		  } else{
			 ts=clrBit(ts,(6-i)+kScheduleDayBitfieldStartBit);
		 }
	   }
 	   pokeWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset,ts);
   }

   /**
    * Reverses the mapping of setScheduleDayMask, element 0 from bit 15.
    */
   public boolean[] getScheduleDayMask(int idx){
	    boolean[] flags=new boolean[7];
		   int ts=peekWordBE(scheduleStartAddr(idx)+kScheduleTimeStampOffset); 
		   int i;
		   for(i=0;i<7;++i){
			    flags[i]=getBit(ts,(6-i)+kScheduleDayBitfieldStartBit);
		  } 
		   return flags;
  }

   
   
   
   
   /**
    * Single byte at 0x15, stored as given.
    */
   public void setInactivityTimer(int val){
	      pokeByte(kInactivityTimerAddr,val);
   }

   public int getInactivityTimer(){
	   return peekByte(kInactivityTimerAddr);
   }

	

   
   /**
    * Both the format and revision bytes must be 1 for any stored security data to be used.
    */
   private boolean isSecurityCodeMarkerValid(){
	   return peekByte(kSecurityCodeFmtVerAddr)==kSecurityCodeFmt &&
			   peekByte(kSecurityCodeFmtRevAddr)==kSecurityCodeRev;
   }

   
   ///////////////////////////
   //
   // SECURITY CODE
   //
   //////////////////////////////////////
   
   public void setSecurityCode(Vector<keysEnum> keys){
	   // Writes the markers, the count and one ordinal per key; this is the only place the markers
	   // are written, so the active flag reads false until it has run.
	   pokeByte(kSecurityCodeFmtVerAddr,kSecurityCodeFmt);
	   pokeByte(kSecurityCodeFmtRevAddr,kSecurityCodeRev);
	   pokeByte(kSecurityCodeNumKeysAddr,keys.size());
	   int i;
	   for(i=0;i<keys.size();++i){
		   pokeByte(kSecurityCodeStringAddr+i,keys.elementAt(i).ordinal());
	   }
   }
   
   /**
    * Returns an empty list when the markers are absent.
    */
   public   Vector<keysEnum> getSecurityCode(){
	   Vector<keysEnum>ret=new Vector<keysEnum>();
	   if(!isSecurityCodeMarkerValid()){
		   return ret;
	   }
	   int len=peekByte(kSecurityCodeNumKeysAddr);
	   int i;
	   for(i=0;i<len;++i){
		   int val=peekByte(kSecurityCodeStringAddr+i);
		   // Drops ordinal 0 and any byte beyond the enum's range, so the result can be shorter
		   // than the stored count.
		   if((val<keysEnum.values().length)&& (val>0)){
			   ret.add(keysEnum.values()[val]);
		   }
	   }
	   return ret;
   }

   
   public Boolean getSecCodeActiveFlag(){
	    // True only when the markers are valid and bit 0 is set.
	    return isSecurityCodeMarkerValid() && (peekByte(kSecurityCodeActiveFlagAddr)&kSecurityActiveStatusByte)==kSecurityActiveStatusByte;
   }

   /**
    * Overwrites the whole byte with 1 or 0 and does not touch the markers.
    */
   public void setSecCodeActiveFlag(boolean secCodeActive){
 	   pokeByte(kSecurityCodeActiveFlagAddr,secCodeActive?kSecurityActiveStatusByte:0);
   }

   
   
   
   //////////////////////////////////////////
   //
   //  MACRO mode
   //
   
   public Boolean getMacroMode(int idx){
	   // One bit per index in the little-endian word at 0x07; an index below 16 stays within the
	   // word.
	   int MacroFlags=peekWordLE(kMacroModeWordAddr);
	   return getBit(MacroFlags,idx);
   }
  
 
   /**
    * Read-modify-write of the word, so other indexes keep their flags.
    */
   public void setMacroMode(boolean val,int idx){
 	  int MacroFlags=peekWordLE(kMacroModeWordAddr);
	   if(val){
		    MacroFlags=setBit(MacroFlags,idx);
	   }else{
		   MacroFlags=clrBit(MacroFlags,idx);
	   }
	   pokeWordLE(kMacroModeWordAddr, MacroFlags);
   }
   
   
   


   
   
   private boolean isScheduleCodeMarkerValid(){
	   // Both bytes are written by the constructor, so this holds for any image built here until
	   // they are overwritten.
	   return peekByte(kScheduleFormatAddr)==kScheduleFormat && peekByte(kScheduleRevisionAddr)==kScheduleRevision;
   }
   public Boolean getSchedActiveFlag(){
	    // Requires the schedule markers as well as bit 0 of the schedule config byte.
	    return isScheduleCodeMarkerValid() && peekBit(kScheduleConfigByteAddr,kBitRSC_SCHEDULE_ACTIVE);
   }

   public void setSchedActiveFlag(boolean scheduleActive){
 	   // Writes the bit without checking the markers.
 	   pokeBit(kScheduleConfigByteAddr,kBitRSC_SCHEDULE_ACTIVE,scheduleActive);
   }

   
   
   
   
   
   //////////////////////////////////////////////////////////////////
   //
   //  ADST DAYLIGHT SAVINGS TIME
   //
   ////////////////////////////////
   
   
   
   public	boolean	isADSTMarkerValid(){
	   // Both bytes must be 1; the constructor writes them through setADSTFormatAndRevisionValid.
	   return peekByte(kADSTFormatAddr)==kADSTFormat && peekByte(kADSTRevisionAddr)==kADSTRevision;
   }

   

	public void setADSTFormatAndRevisionValid(){
	   pokeByte(kADSTFormatAddr,kADSTFormat);
	   pokeByte(kADSTRevisionAddr,kADSTRevision);
   }

	public CountryCodeEnum getADSTLocale(){
		// Builds a two-character key from 0x3F10 and 0x3F11 and looks it up in
		// ConfigDataDST.countryCodesByString.
		String str=""+(char)peekByte(kADSTCountryCodeCacheAddr)+(char)peekByte(kADSTCountryCodeCacheAddr+1);
		return ConfigDataDST.countryCodesByString.get(str);
	}

	public void setADSTLocale(CountryCodeEnum e){
		// Stores the first two characters of the code string that ConfigDataDST.countryCodes gives
		// for the locale.
		String str=ConfigDataDST.countryCodes.get(e);
		pokeByte(kADSTCountryCodeCacheAddr,str.charAt(0));
		pokeByte(kADSTCountryCodeCacheAddr+1,str.charAt(1));
	}
	
   
   
   public Boolean getADSTActiveFlag(){
	    // Reads bit 1 of the schedule config byte, not a bit of the ADST config byte, and checks
	    // no markers.
	    return peekBit(kScheduleConfigByteAddr,kScheduleUseDSTbit);
   }

   public void setADSTActiveFlag(boolean dst){
 	   pokeBit(kScheduleConfigByteAddr,kScheduleUseDSTbit,dst);
   }

	///////////////////////////////////////////////////////////
   //
   //  ADST START TIME AND DATE
	
	
   public void setADSTStartMonth(int val){
   	   // Month, hour and quanta bytes are stored as given.
   	   pokeByte(kADSTStartMonthAddr,val);
	}

   
   public int getADSTStartMonth(){
	   return peekByte(kADSTStartMonthAddr);
	}


   public void setADSTStartHour(int val){
   	   pokeByte(kADSTStartHourAddr,val);
	}
   public int getADSTStartHour(){
	   return peekByte(kADSTStartHourAddr);
	}




   /**
    * Quanta are 5-minute steps; setADSTStartMinute and getADSTStartMinute convert to minutes.
    */
   public void setADSTStartQuanta(int val){
   	   pokeByte(kADSTStartQuantaAddr,val);
	}
   public int getADSTStartQuanta(){
	   return peekByte(kADSTStartQuantaAddr);
	}
   
   /**
    * Rounds down to a 5-minute step: 47 is stored as 9 and reads back as 45.
    */
   public void setADSTStartMinute(int val){
  	   pokeByte(kADSTStartQuantaAddr,val/5);
	}
  public int getADSTStartMinute(){
	   return peekByte(kADSTStartQuantaAddr)*5;
	}






   
   public void setADSTEndMonth(int val){
	   	   pokeByte(kADSTEndMonthAddr,val);
		}
   public int getADSTEndMonth(){
		   return peekByte(kADSTEndMonthAddr);
		}



   public void setADSTEndHour(int val){
	   	   pokeByte(kADSTEndHourAddr,val);
		}
   public int getADSTEndHour(){
		   return peekByte(kADSTEndHourAddr);
		}

   
   
   public void setADSTEndQuanta(int val){
   	   pokeByte(kADSTEndQuantaAddr,val);
	}
   public int getADSTEndQuanta(){
	   return peekByte(kADSTEndQuantaAddr);
	}
   
   /**
    * Same 5-minute conversion as the start minute: 58 is stored as 11 and reads back as 55.
    */
   public void setADSTEndMinute(int val){
  	   pokeByte(kADSTEndQuantaAddr,val/5);
	}
  public int getADSTEndMinute(){
	   return peekByte(kADSTEndQuantaAddr)*5;
	}


  
  
  
  public void setADSTStartDay(int val){
	   	   pokeByte(kADSTStartDayAddr,val);
	 }
  public int getADSTStartDay(){
		   return peekByte(kADSTStartDayAddr);
		}



  public void setADSTEndDay(int val){
	   	   pokeByte(kADSTEndDayAddr,val);
		}
  public int getADSTEndDay(){
		   return peekByte(kADSTEndDayAddr);
		}


  
  
  /**
   * Index 0 is stored as 0xAA; other values are stored as given.
   */
  public void setADSTStartDayIndex(int val){
	  if(val==0){
 	   pokeByte(kADSTStartDayIndexAddr,kDAY_OF_WEEK_LAST_TOKEN);
	  } else {
 	   pokeByte(kADSTStartDayIndexAddr,val);
	  }
 }
 
  public int getADSTStartDayIndex(){
	 int val=peekByte(kADSTStartDayIndexAddr); 
	 // Both 0xAA and a raw 0 read back as 0.
	 if(val==kDAY_OF_WEEK_LAST_TOKEN){
		 return 0;
	 }
	 return val;
	}




  public void setADSTStartDayOfWeek(int val){
	   	   pokeByte(kADSTStartDayOfWeekAddr,val);
	 }
  public int getADSTStartDayOfWeek(){
		   return peekByte(kADSTStartDayOfWeekAddr);
		}

 
  
  
  /**
   * Same 0 to 0xAA translation as the start index.
   */
  public void setADSTEndDayIndex(int val){
	  if(val==0){
 	   pokeByte(kADSTEndDayIndexAddr,kDAY_OF_WEEK_LAST_TOKEN);
	  } else {
	 	   pokeByte(kADSTEndDayIndexAddr,val);
	  }
    }
  
  
  public int getADSTEndDayIndex(){
		 int val= peekByte(kADSTEndDayIndexAddr);
		 if(val==kDAY_OF_WEEK_LAST_TOKEN){
			 return 0;
		 }
		 return val;
	}




  public void setADSTEndDayOfWeek(int val){
	   	   pokeByte(kADSTEndDayOfWeekAddr,val);
	 }
  public int getADSTEndDayOfWeek(){
		   return peekByte(kADSTEndDayOfWeekAddr);
		}
  
  

  /////////////////////////////////////////////////////////////////
  //
  //  COMPUTED START AND END DATE
  //
  ///////////////////////////////////////
  
  public boolean getADSTComputedStartDateFlag(){
 	   // Bit 0 of the ADST config byte; bit 1 holds the computed end-date flag.
 	   return peekBit(kADSTConfigByteAddr,kBit_ADS_COMPUTED_START_DATE);
  }

  
  public void setADSTComputedStartDateFlag(boolean on){
	 	   pokeBit(kADSTConfigByteAddr,kBit_ADS_COMPUTED_START_DATE,on);
	  }


  
  
  public boolean getADSTComputedEndDateFlag(){
	 	   return peekBit(kADSTConfigByteAddr,kBit_ADS_COMPUTED_END_DATE);
	  }


  public void setADSTComputedEndDateFlag(boolean on){
	 	   pokeBit(kADSTConfigByteAddr,kBit_ADS_COMPUTED_END_DATE,on);
	  }


  /**
   * Bit 7 of the ADST config byte; bit 6 holds the locale-observes-DST flag.
   */
  public boolean getADSTFollowLocaleRulesFlag(){
 	   return peekBit(kADSTConfigByteAddr,kBit_ADS_FOLLOW_DEFAULT_LOCALE_RULES);
  }


  public void setADSTFollowDefaultLocaleRulesFlag(boolean on){
 	   pokeBit(kADSTConfigByteAddr,kBit_ADS_FOLLOW_DEFAULT_LOCALE_RULES,on);
 }

  public boolean	getADSTLocaleObservesDSTFlag(){
	     return peekBit(kADSTConfigByteAddr,kBit_ADS_LOCALE_OBSERVES_DST);
  }

  public void setADSTLocaleObservesDSTFlag(boolean on){
	 	   pokeBit(kADSTConfigByteAddr,kBit_ADS_LOCALE_OBSERVES_DST,on);
  }


  


} // end class
