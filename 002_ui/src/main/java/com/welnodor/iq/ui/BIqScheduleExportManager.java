/*
 * Drives a workbench manager view for the schedule exports under a device's schedule extension. A
 * learn pane is filled from a schedule discovery job that the device submits. While that job runs,
 * its component events rebuild the learn table whenever its learned-schedule folder gains entries,
 * and job completion rebuilds it once more. Learned entries become new export rows whose name and
 * address are prefilled. The learn roots and last finished job are saved and restored with the
 * view state, so discovered entries survive leaving and returning to the view.
 */
package com.welnodor.iq.ui;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.job.BIqLearnScheduleEntry;
import com.welnodor.iq.job.BIqLearnSchedulesJob;
import com.welnodor.iq.schedule.BIq2ScheduleExport;
import com.welnodor.iq.schedule.BIqScheduleDeviceExt;
import com.welnodor.iq.schedule.BIqScheduleExport;

import javax.baja.driver.ui.schedule.BScheduleExportManager;
import javax.baja.driver.ui.schedule.ScheduleExportController;
import javax.baja.driver.ui.schedule.ScheduleExportModel;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Schedule export manager
 *
 */
@NiagaraType(
  agent=@AgentOn(
    types="isoftIq:IqScheduleDeviceExt"
  )
)
public class BIqScheduleExportManager extends BScheduleExportManager
{

////////////////////////////////////////////////////////////////
//Declarations
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqScheduleExportManager.class);

  /**
   * The base manager handles the event first. Only events whose source is the current learn job
   * can trigger a refresh here.
   */
  public void handleComponentEvent(BComponentEvent event)
  {
    super.handleComponentEvent(event);
    
    BJob job = getLearn().getJob();
    // The cast below is reached only when the event comes from the current learn job.
    if ((job != null) && (event.getSourceComponent() == job))
    {
      BIqLearnSchedulesJob learnJob = (BIqLearnSchedulesJob)job;
      // learnedCount counts learned entries already pushed to the learn table, so roots are
      // rebuilt only when the job has added entries, not on every event it fires.
      if (learnJob.getLearnedSchedules().getSlotCount() > learnedCount)
      {
        learnedCount = learnJob.getLearnedSchedules().getSlotCount();
        updateLearnData();
      }
    }
  }
  
  /**
   * Reads every learned entry child of the current job's learned-schedules folder and replaces the
   * learn roots with them, so the table always shows the full set rather than appending. Does
   * nothing when no job is set. Failures are printed and swallowed, leaving the previous roots in
   * place.
   */
  void updateLearnData()
  {
    BIqLearnSchedulesJob learnJob = (BIqLearnSchedulesJob)getLearn().getJob();
    if (learnJob != null)
    {
      BIqLearnScheduleEntry[] entry;
      try
      {
        entry = learnJob.getLearnedSchedules().getChildren(BIqLearnScheduleEntry.class);
        getLearn().updateRoots(entry);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  protected MgrModel makeModel() { return new Model(this); }

  /**
   * Holds the created column objects in fields so the learn pane can address cells by column when
   * it fills a new row.
   */
  class Model extends ScheduleExportModel
  {
    public Model(BIqScheduleExportManager mgr) { super(mgr); }

    /**
     * The column fields are assigned only here, so they stay null until the base model has built
     * its columns.
     */
    protected MgrColumn[] makeColumns()
    {
      return new MgrColumn[]
        {
          new MgrColumn.Name(),                                            // Name
          colId = new MgrColumn.Prop(BIqScheduleExport.address, 1),
          colEventType = new MgrColumn.Prop(BIq2ScheduleExport.eventType, 1),  
          colStartDayOfTheWeek = new MgrColumn.Prop(BIqScheduleExport.startDayOfTheWeek, 1),    
          new MgrColumn.Prop(BIqScheduleExport.supervisorOrd, 1),                 
          new MgrColumn.Prop(BIqScheduleExport.enabled, 1),                 
          new MgrColumn.Prop(BIqScheduleExport.status, 4),  
          new MgrColumn.Prop(BIqScheduleExport.executionTime, 1),  
          new MgrColumn.Prop(BIqScheduleExport.faultCause, 4),  
          new MgrColumn.Prop(BIqScheduleExport.state, 4),  
          new MgrColumn.Prop(BIqScheduleExport.lastAttempt, MgrColumn.UNSEEN),
          new MgrColumn.Prop(BIqScheduleExport.lastSuccess, 4),
          new MgrColumn.Prop(BIqScheduleExport.lastFailure, MgrColumn.UNSEEN),
        };
    }
    
    /**
     * New exports created from this view are offered only as the second-generation export type.
     */
    public MgrTypeInfo[] getNewTypes()
    {
      return new MgrTypeInfo[] { IQ2_SCHEDULE }; 
    }

    MgrColumn colId;
    MgrColumn colEventType;
    MgrColumn colStartDayOfTheWeek;
  }
  
  protected MgrLearn makeLearn() { return new Learn(this); }  

  class Learn extends MgrLearn
  {
    public Learn(BIqScheduleExportManager m) { super(m); }

    protected MgrColumn[] makeColumns()
    {
      return new MgrColumn[]
        {
          new MgrColumn.Prop(BIqLearnScheduleEntry.pointName), 
          new MgrColumn.Prop(BIqLearnScheduleEntry.address),
        };
    }

    /**
     * Every learned entry maps to the same single export type, whatever the entry holds.
     */
    public MgrTypeInfo[] toTypes(Object d) throws Exception
    {
      return new MgrTypeInfo[] { MgrTypeInfo.make(BIq2ScheduleExport.TYPE) };
    }

    /**
     * Example: an entry with point name "Zone A" gets the default name "Zone A Export" with
     * characters not valid in slot names escaped, and its address string is written into the
     * address column.
     */
    public void toRow(Object d, MgrEditRow row) throws Exception
    {
      BIqLearnScheduleEntry entry = (BIqLearnScheduleEntry)d;
      BIqScheduleExportManager.Model model = (BIqScheduleExportManager.Model)getManager().getModel();
      
      row.setDefaultName(SlotPath.escape(entry.getPointName() + " Export"));
      row.setCell(model.colId, BString.make(entry.getAddress()));
    }

    /**
     * The extra refresh after completion picks up entries added after the last component event.
     * The job is kept so view state can save it.
     */
    public void jobComplete(BJob job)
    {
      super.jobComplete(job);
      if (job instanceof BIqLearnSchedulesJob)
      {
        lastJob = (BIqLearnSchedulesJob)job;
        updateLearnData();
      }
    }

    /**
     * Every learned entry shows the same icon, whatever object is passed.
     */
    public BImage getIcon(Object d)
    {
      return scheduleImg;
    }

    public BIqLearnSchedulesJob lastJob; // from last job complete  
  }
  
  protected MgrController makeController() { return new Controller(this); }

  class Controller extends ScheduleExportController
  {
    
  public Controller(BIqScheduleExportManager manager)
  {
    super(manager);
  }
  
  /**
   * Assumes the manager is viewing a schedule device extension, as the agent registration
   * declares. The cast fails on any other value. Returns null, so discovery produces no undoable
   * artifact.
   */
  public CommandArtifact doDiscover(Context cx) throws Exception
    {
    // Resetting learnedCount to 0 makes the first entry of the new discovery job trigger a
    // refresh, even if the previous job had found more.
    learnedCount = 0;
    super.doDiscover(cx);
    BObject owner = getCurrentValue();
    BIqScheduleDeviceExt currentExt = (BIqScheduleDeviceExt) owner;
    
    BIqDevice dev = currentExt.getIqDevice();
    
    try
    {
      // Failures while submitting the job are printed and passed on, so discovery shows them.
      getLearn().setJob(dev.submitScheduleDiscoveryJob());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
    return null;
  }
  
  } // discover controller
  
  protected MgrState makeState() { return new State(); }

/**
 * Carries learn-pane data across view changes: the roots shown in the learn table and the last
 * completed discovery job.
 */
class State extends MgrState
{

  /**
   * Reads the roots after the base state is saved, so both the base state and the learn table are
   * captured together.
   */
  protected void saveForType(BAbstractManager manager)
  {
    super.saveForType(manager);

    Learn learn = (Learn)(manager.getLearn());
    this.roots = learn.getRoots();
    this.lastJob = learn.lastJob;
  }

  protected void restoreForType(BAbstractManager manager)
  {
    // The last job is restored before the roots are pushed back into the learn table.
    super.restoreForType(manager);

    Learn learn = (Learn)(manager.getLearn());
    
    learn.lastJob = lastJob;
    learn.updateRoots(roots);
  }

  Object[] roots;
  BIqLearnSchedulesJob lastJob; // from last job complete
}

  /**
   * Resolves the device through the extension being viewed, with the same cast assumption as
   * discovery.
   */
  public BIqDevice getDevice()
  {
    BIqScheduleDeviceExt managerDeviceExt = (BIqScheduleDeviceExt)getCurrentValue();
    return managerDeviceExt.getIqDevice();
  }
////////////////////////////////////////////////////////////////
//Fields
////////////////////////////////////////////////////////////////

  protected int learnedCount = 0;

  final UiLexicon lex = UiLexicon.makeUiLexicon(BIqScheduleExportManager.class);
  /**
   * Shared type info for the one export type this manager creates, built from a fresh instance
   * once per class load.
   */
  public static final MgrTypeInfo IQ2_SCHEDULE = MgrTypeInfo.make(new BIq2ScheduleExport());
  /**
   * Composite icon: the standard cloud image with the export badge on top, used for every
   * learn-table row.
   */
  private static BImage scheduleImg = BImage.make(BIcon.make(BIcon.std("cloud.png"), 
                                                             BIcon.std("badges/export.png")));
}
