/*
 * Workbench device manager for IQ networks: it resolves a BIqNetwork or BIqUdpNetwork from the
 * viewed component and shows its devices in the columns listed in cols. Discovery opens a dialog
 * that asks for a LAN number, validates it, stores it on the network and submits a discovery job
 * there. Component events from that job refresh the learn table each time the job's
 * learned-devices container grows; learnedCount is shared between the controller, which resets it,
 * and handleComponentEvent, which raises it. State keeps the learn roots and the last finished job
 * so they can be restored on a later view of the same manager type.
 */
package com.welnodor.iq.ui;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqDeviceFolder;
import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.job.BIqLearnDeviceEntry;
import com.welnodor.iq.job.BIqLearnDeviceOption;
import com.welnodor.iq.job.BIqLearnDevicesJob;
import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.util.ArrayUtil;

import javax.baja.driver.BDevice;
import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.driver.ui.device.DeviceController;
import javax.baja.driver.ui.device.DeviceExtsColumn;
import javax.baja.driver.ui.device.DeviceModel;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

@NiagaraType(
  agent = {
    @AgentOn(
      types = {"isoftIq:IqNetwork", "isoftIq:IqUdpNetwork", "isoftIq:IqDeviceFolder"}
    )
  }
)
public class BIqDeviceManager
  extends BDeviceManager
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqDeviceManager.class);

  // Resolves the network behind the viewed component: a device folder defers to its own
  // getNetwork, either IQ network class is returned as is, and any other value gives null.
  public BBasicNetwork getNetwork()
  {
	  BObject current = getCurrentValue();
    if ((current instanceof BIqDeviceFolder)) {
      return (BBasicNetwork)((BIqDeviceFolder)current).getNetwork();
    }
    if ((current instanceof BIqNetwork)) {
      return (BIqNetwork)current;
    }
    if ((current instanceof BIqUdpNetwork)) {
      return (BIqUdpNetwork)current;
    }
    return null;
  }

  @Override
  public void doLoadValue(BObject obj, Context cx)
  {
    super.doLoadValue(obj, cx);
    // Refreshing after the base load lets entries of a job already attached to the learn pane show
    // up again in the learn table.
    updateLearnData();
  }

  void updateLearnData() {
    // The learn pane's job is cast without a check, so any job set there is taken to be a
    // BIqLearnDevicesJob; with no job the learn roots are left unchanged.
    BIqLearnDevicesJob learnJob = (BIqLearnDevicesJob)getLearn().getJob();
    if (learnJob != null)
      getLearn().updateRoots(learnJob.getLearnedDevices().getChildren(BIqLearnDeviceEntry.class));
  }

  @Override
  public void handleComponentEvent(BComponentEvent event)
  {
    super.handleComponentEvent(event);
    BJob job = getLearn().getJob();
    // Only events whose source is the current learn job count, and only when its learned-devices
    // container has more slots than last seen: going from 2 to 3 slots sets learnedCount to 3 and
    // refreshes once, while a later event that leaves it at 3 does nothing.
    if ((job != null) && (event.getSourceComponent() == job) && 
      (((BIqLearnDevicesJob)job).getLearnedDevices().getSlotCount() > this.learnedCount))
    {
      this.learnedCount = ((BIqLearnDevicesJob)job).getLearnedDevices().getSlotCount();
      updateLearnData();
    }
  }

  // Keeps only the selected rows whose type is BIqDevice, skipping other components; gives an
  // empty array while the model or its table does not exist yet.
  public BIqDevice[] getSelectedDevices()
  {
    if ((getModel()==null) || (getModel().getTable()==null))
    {
      return new BIqDevice[0];
    }

    BComponent[] selection = getModel().getTable().getSelectedComponents();
    BIqDevice[] devices = new BIqDevice[0];

    for (int i = 0; i < selection.length; i++) {
      if (selection[i].getType().is(BIqDevice.TYPE)) {
        devices = (BIqDevice[])ArrayUtil.addOne(devices, selection[i]);
      }
    }

    return devices;
  }

  protected MgrModel makeModel() { return new Model(this); }

  protected MgrController makeController() {
    return new Controller(this); } 
  protected MgrLearn makeLearn() { return new Learn(this); }

  protected MgrState makeState()
  {
    return new State();
  }

  class Model
    extends DeviceModel
  {
    Model(BDeviceManager manager)
    {
      super(manager);
    }
    protected MgrColumn[] makeColumns() {
      // Returns the manager's shared cols array, so colLAN, colOS, colId and colVer are the same
      // column objects that Learn.toRow fills.
      return BIqDeviceManager.this.cols;
    }
  }

  class Learn
    extends MgrLearn
  {
    public BIqLearnDevicesJob lastJob;

    Learn(BDeviceManager manager)
    {
      super(manager);
    }

    /**
     * Columns of the discovered-devices table, each bound to a property of the learned entry.
     */
    protected MgrColumn[] makeColumns()
    {
      return new MgrColumn[] { 
        new MgrColumn.Prop(BIqLearnDeviceEntry.identifier), 
        new MgrColumn.Prop(BIqLearnDeviceEntry.lan), 
        new MgrColumn.Prop(BIqLearnDeviceEntry.os), 
        new MgrColumn.Prop(BIqLearnDeviceEntry.version) };
    }

    public BImage getIcon(Object dis)
    {
      return BIqDeviceManager.stationIcon;
    }

    public MgrTypeInfo[] toTypes(Object discovery)
    {
      // Every discovery maps to the single device type the current network reports.
      return MgrTypeInfo.makeArray(BIqDeviceManager.this.getNetwork().getDeviceType());
    }

    public void toRow(Object discovery, MgrEditRow row)
    {
      BIqLearnDeviceEntry learnEntry = (BIqLearnDeviceEntry)discovery;

      // The identifier, escaped for use as a slot name, becomes the default name, while the
      // unescaped identifier goes into the identifier column.
      row.setDefaultName(SlotPath.escape(learnEntry.getIdentifier()));
      row.setCell(BIqDeviceManager.this.colLAN, BInteger.make(learnEntry.getLan()));
      row.setCell(BIqDeviceManager.this.colOS, BInteger.make(learnEntry.getOs()));
      row.setCell(BIqDeviceManager.this.colId, BString.make(learnEntry.getIdentifier()));
      row.setCell(BIqDeviceManager.this.colVer, BString.make(learnEntry.getVersion()));
    }

    // A learned device is considered existing when both its OS and LAN numbers match.
    public boolean isExisting(Object dis, BComponent comp)
    {
      BIqLearnDeviceEntry learnEntry = (BIqLearnDeviceEntry)dis;
      BIqDevice d = (BIqDevice)comp;
      return (d.getOs() == learnEntry.getOs()) && (d.getLan() == learnEntry.getLan());
    }

    public void jobComplete(BJob job)
    {
      // After the base handling, a finished discovery job is remembered for State and its entries
      // are pushed into the learn table.
      super.jobComplete(job);
      if ((job instanceof BIqLearnDevicesJob))
      {
        this.lastJob = ((BIqLearnDevicesJob)job);
        BIqDeviceManager.this.updateLearnData();
      }
    }
  }

  class Controller
    extends DeviceController
  {
    Controller(BDeviceManager mgr)
    {
      super(mgr);
    }

    public CommandArtifact doDiscover(Context cx) throws Exception
    {
      // Resetting the counter before the new job starts makes its first learned slot trigger a
      // refresh.
      learnedCount = 0;
      super.doDiscover(cx);

      BIqLearnDeviceOption options = null;

      if ((BIqDeviceManager.this.getNetwork() instanceof BIqNetwork))
      {
        // Works on a copy, so the network's stored discovery option is only replaced by the
        // setDiscoverLan call after the input passes validation.
        options = (BIqLearnDeviceOption)((BIqNetwork)BIqDeviceManager.this.getNetwork()).getDiscoverLan().newCopy();
      }
      else if ((BIqDeviceManager.this.getNetwork() instanceof BIqUdpNetwork))
      {
        options = (BIqLearnDeviceOption)((BIqUdpNetwork)BIqDeviceManager.this.getNetwork()).getDiscoverLan().newCopy();
      }
      // The text field starts with the LAN used for the previous discovery.
      BTextField discoverLAN = new BTextField(Integer.toString(options.getDiscoverLan()), 15);

      BEdgePane edgePaneSingle = new BEdgePane();
      BGridPane gridPaneSingle = new BGridPane(1);

      gridPaneSingle.add(null, 
        new BLabel(BIqDeviceManager.lex.get("deviceManager.discover.lanAddress")));
      gridPaneSingle.add(null, discoverLAN);
      edgePaneSingle.setCenter(new BBorderPane(gridPaneSingle));
      // Discovery proceeds only when the dialog returns OK; any other result ends without
      // submitting a job.
      if (BDialog.open(getManager(), BIqDeviceManager.lex.get("deviceManager.discover.title"), 
        new BBorderPane(edgePaneSingle), BDialog.OK_CANCEL) == BDialog.OK)
      {
        int lanNo = 0;
        try {
          lanNo = Integer.parseInt(discoverLAN.getText());
        } catch (NumberFormatException e) {
          BDialog.error(getManager(), BIqDeviceManager.lex.get("deviceManager.discover.title"), BIqDeviceManager.lex.get("deviceManager.discover.invalidRange"));
          return null;
        }
        // Non-numeric text and numbers outside 0..126 get the same invalid-range error and return
        // without submitting: "127" or "-1" is rejected, "0" and "126" pass.
        if ((lanNo < 0) || (lanNo > 126))
        {
          BDialog.error(getManager(), BIqDeviceManager.lex.get("deviceManager.discover.title"), BIqDeviceManager.lex.get("deviceManager.discover.invalidRange"));
          return null;
        }
        // The accepted LAN is written to the option and saved on the network as the default for
        // the next discovery.
        options.setDiscoverLan(lanNo);
        if ((BIqDeviceManager.this.getNetwork() instanceof BIqNetwork)) {
          ((BIqNetwork)BIqDeviceManager.this.getNetwork()).setDiscoverLan(options);
          // The submitted job becomes the learn pane's job, whose component events then drive
          // handleComponentEvent.
          getManager().getLearn().setJob(((BIqNetwork)BIqDeviceManager.this.getNetwork()).submitDeviceDiscoveryJob(options));
        }
        else if ((BIqDeviceManager.this.getNetwork() instanceof BIqUdpNetwork)) {
          ((BIqUdpNetwork)BIqDeviceManager.this.getNetwork()).setDiscoverLan(options);
          getManager().getLearn().setJob(((BIqUdpNetwork)BIqDeviceManager.this.getNetwork()).submitDeviceDiscoveryJob(options));
        }
      }

      // Every path ends with null, so the command leaves no undoable artifact.
      return null;
    }
  }

  // Carries the learn table contents and last finished job across navigation; both fields are
  // filled by saveForType and read back by restoreForType.
  class State
    extends MgrState
  {
    Object[] roots;
    BIqLearnDevicesJob lastJob;

    State()
    {
    }

    protected void saveForType(BAbstractManager manager)
    {
      super.saveForType(manager);
      BIqDeviceManager.Learn learn = (BIqDeviceManager.Learn)manager.getLearn();
      this.roots = learn.getRoots();
      this.lastJob = learn.lastJob;
    }

    protected void restoreForType(BAbstractManager manager)
    {
      super.restoreForType(manager);
      BIqDeviceManager.Learn learn = (BIqDeviceManager.Learn)manager.getLearn();
      learn.lastJob = this.lastJob;
      learn.updateRoots(this.roots);
    }
  }

  static Lexicon lex = Lexicon.make(BIqDeviceManager.class);
  static BImage stationIcon = BImage.make("module://icons/x16/device.png");

  // Slot count of the current job's learned-devices container already shown in the learn table.
  protected int learnedCount = 0;

  MgrColumn colName = new MgrColumn.Name();
  MgrColumn colType = new MgrColumn.Type();
  MgrColumn colDeviceExts = new DeviceExtsColumn(new BIqDevice());
  MgrColumn colStatus = new MgrColumn.Prop(BDevice.status);
  MgrColumn colEnabled = new MgrColumn.Prop(BDevice.enabled, 3);
  MgrColumn colHealth = new MgrColumn.Prop(BDevice.health, 0);
  MgrColumn colLAN = new MgrColumn.Prop(BIqDevice.lan, 1);
  MgrColumn colOS = new MgrColumn.Prop(BIqDevice.os, 1);
  MgrColumn colId = new MgrColumn.Prop(BIqDevice.identifier, 5);
  MgrColumn colVer = new MgrColumn.Prop(BIqDevice.version, 5);

  // Column order of the device table, which Model returns as is.
  MgrColumn[] cols = { this.colName, this.colType, this.colDeviceExts, this.colLAN, this.colOS, this.colId, this.colVer, this.colStatus, 
    this.colEnabled, this.colHealth };
}
