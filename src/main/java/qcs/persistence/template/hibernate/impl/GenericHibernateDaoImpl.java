/*
 * Generic Hibernate DAO base class whose concrete subclasses fix the entity type through the
 * generic superclass. The constructors use that type to work out the entity class and two default
 * HQL queries. Each operation gets its session through getSession, which opens one from a
 * SessionFactory built once from hibernate.cfg.xml and shared by every DAO. Unless
 * continuousTransaction is set, writes begin and commit their own transaction, and the finally
 * block closes the session, so returned entities are detached. Failures are logged, roll back any
 * active transaction and return null instead of throwing. The filtered count and list calls store
 * the filter fragments in filtros before the query builders read them.
 */
package qcs.persistence.template.hibernate.impl;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.PropertyValueException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.criterion.Order;
import org.hibernate.exception.DataException;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.Framework;
import qcs.annotations.desenv.Framework.FrameworkORM;
import qcs.annotations.desenv.Framework.TipoFramework;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;
import qcs.persistence.template.hibernate.GenericHibernateDao;

/**
 * DAO interface <-> hibernate
 * 
 * @param <T>
 *            a tipo da entidade a persistir
 * @param <ID>
 *            tipo da chave de busca
 */
@SuppressWarnings("unchecked")
@Criacao(objetivo = "Criar uma classe genérica os DAOs das entidades no Hibernate", info = @InformacoesDesenvolvimento(autor = Autores.HELIO_CARVALHO, data = "14/01/2010", projeto = NomeProjeto.QcsFWBase_Desenvolvimento))
@Alteracao(descricao = "Inclusão de anotações e comentários", info = @InformacoesDesenvolvimento(autor = Autores.HELIO_CARVALHO, data = "14/01/2010", projeto = NomeProjeto.QcsFWBase_Atendesolicitação))
@Framework(orm = FrameworkORM.HIBERNATE, tipo = TipoFramework.PERSISTENCIA)
public abstract class GenericHibernateDaoImpl<T, ID extends Serializable>
		implements GenericHibernateDao<T, ID> {

	/**
	 * Stays null when the constructor cannot resolve the type argument, and then every query built
	 * from it fails.
	 */
	public Class<T> classeEntidade; // classe persistida pelo DAO
	public Logger logger = Logger.getLogger(GenericHibernateDaoImpl.class); // logger
	public String QUERY_DEFAULT_MAXROWS; //Query que será utilizada para pesquisar a quantidade de registros
	public String QUERY_DEFAULT_LIST; //Query que será utilizada para a lista paginada
	/**
	 * Map of HQL fragments, set by the filtered count and list calls and read by getQueryMaxRows
	 * and getQueryList; it keeps the last map passed.
	 */
	private Map<String, String> filtros;	//Queries de filtragem utilizadas

	/**
	 * When true, the DAO neither begins, commits nor closes anything, and the caller owns the
	 * transaction and the session.
	 */
	protected boolean continuousTransaction = false; // se a transação é
														// contínua

	protected SessionFactory sf; // sessionFactory do hibernate
	/**
	 * Static so that every DAO instance reuses one factory, which is costly to build; guarded by
	 * the class lock in getSessionFactory.
	 */
	private static SessionFactory sfCompartilhada; // sessionFactory do hibernate.cfg.xml, a mesma para todos os DAOs
	/**
	 * One session and one transaction per instance, so concurrent callers of the same DAO share
	 * them.
	 */
	protected Session session; // sessão ativa
	protected Transaction tx; // transação ativa

	/**
	 * construtor padrão
	 */
	@SuppressWarnings("deprecation")
	public GenericHibernateDaoImpl() {
		// Adds log4j's basic console setup only when the root logger has no appenders, so that a
		// configuration already in place is not replaced and repeated construction does not stack
		// appenders.
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
			BasicConfigurator.configure();
		// The cast works only when the concrete class directly extends this one with real type
		// arguments, e.g. ClienteDao extends GenericHibernateDaoImpl<Cliente, Long> gives
		// Cliente.class; otherwise the exception is logged and the class and queries stay null.
		try {
			// recupera classe do tipo isolado GenericHibernateDaoImpl
			classeEntidade = (Class<T>) ((ParameterizedType) getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
			QUERY_DEFAULT_MAXROWS = new StringBuilder("SELECT count(o) FROM ").append(classeEntidade.getSimpleName()).append(" AS o WHERE :todos = 1 ").toString();
			// Same shape as the count template but selects the entities themselves, for the
			// paginated list.
			QUERY_DEFAULT_LIST = new StringBuilder("SELECT o FROM ").append(classeEntidade.getSimpleName()).append(" AS o WHERE :todos = 1 ").toString();
			logger.info(new StringBuilder(
					"Criada instância de GenericHibernateDaoImpl, classe ")
					.append(classeEntidade).toString());
		} catch (Exception e) {
			logger.error("Construtor", e);
		}
	}

	/**
	 * construtor padrão
	 * 
	 * @param session
	 *            sessão para utilizar
	 */
	@SuppressWarnings("deprecation")
	public GenericHibernateDaoImpl(Session session) {
		// Same setup as the no-argument constructor, but it also injects a session that getSession
		// keeps using for as long as it stays open.
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
			BasicConfigurator.configure();
		try {
			// recupera classe do tipo isolado GenericHibernateDaoImpl
			classeEntidade = (Class<T>) ((ParameterizedType) getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
			QUERY_DEFAULT_MAXROWS = new StringBuilder("SELECT count(o) FROM ").append(classeEntidade.getSimpleName()).append(" AS o WHERE :todos = 1 ").toString();
			QUERY_DEFAULT_LIST = new StringBuilder("SELECT o FROM ").append(classeEntidade.getSimpleName()).append(" AS o WHERE :todos = 1 ").toString();
			this.session = session;
			logger.info(new StringBuilder(
					"Criada instância de GenericHibernateDaoImpl, classe ")
					.append(classeEntidade).append(", sessão ").append(session)
					.toString());
		} catch (Exception e) {
			logger.error("Construtor", e);
		}
	}

	/**
	 * Construtor padrão
	 * 
	 * @param session
	 *            sessão para utilizar
	 * @param transaction
	 *            transação para utilizar
	 */
	@SuppressWarnings("deprecation")
	public GenericHibernateDaoImpl(Session session, Transaction transaction) {
		// Joins a transaction supplied by the caller; the session and log setup matches the other
		// constructors.
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
			BasicConfigurator.configure();
		try {
			// recupera classe do tipo isolado GenericHibernateDaoImpl
			classeEntidade = (Class<T>) ((ParameterizedType) getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
			QUERY_DEFAULT_MAXROWS = new StringBuilder("SELECT count(o) FROM ").append(classeEntidade.getSimpleName()).append(" AS o WHERE :todos = 1 ").toString();
			QUERY_DEFAULT_LIST = new StringBuilder("SELECT o FROM ").append(classeEntidade.getSimpleName()).append(" AS o WHERE :todos = 1 ").toString();
			this.session = session;
			logger.info(new StringBuilder(
					"Criaada instância de GenericHibernateDaoImpl, classe ")
					.append(classeEntidade).append(", sessão ").append(session)
					.toString());
			tx = transaction;
			// An active transaction switches the DAO into continuous mode, where it never commits
			// or closes. A null transaction throws here after the session is already assigned, and
			// the exception is only logged.
			continuousTransaction = tx.isActive();
			logger.info(new StringBuilder("Continuando transação: ").append(
					continuousTransaction).append(", transação: ").append(tx)
					.toString());
		} catch (Exception e) {
			logger.error("Construtor", e);
		}
	}

	// métodos públicos

	/**
	 * recupera uma sessionFactory do hibernate
	 * 
	 * @return sessionFactory
	 */
	public SessionFactory getSessionFactory() {
		// configure() with no argument reads hibernate.cfg.xml from the classpath. The factory is
		// shared by the DAOs and rebuilt whenever it is missing or closed.
		if (sf == null || sf.isClosed()) {
			// Double-checked under the class lock so that concurrent DAOs build the shared factory
			// only once.
			synchronized (GenericHibernateDaoImpl.class) {
				// Rebuilds when the factory is missing or was closed.
				if (sfCompartilhada == null || sfCompartilhada.isClosed()) {
					sfCompartilhada = new AnnotationConfiguration().configure()
							.buildSessionFactory();
					logger.info(new StringBuilder("SessionFactory do Hibernate criada ")
							.append(sfCompartilhada).toString());
				}
				// Caches the shared factory in the instance field so that later calls skip the
				// lock while it stays open; an open factory injected through setSf bypasses the
				// shared one entirely.
				sf = sfCompartilhada;
			}
		}
		return sf;
	}

	/**
	 * recupera sessão atual
	 * 
	 * @return sessão
	 */
	public Session getSession() {
		try {
			// Reopens when the session is closed, which happens after every operation outside
			// continuous mode.
			if (session == null || !session.isOpen()) {
				session = getSessionFactory().openSession();
				logger.info(new StringBuilder("Sessão criada ").append(session)
						.toString());
			}
			return session;
		} catch (Exception e) {
			logger.error("getSession Hibernate", e);
			// Returning null makes the caller's next call on the session throw, and the caller's
			// own catch then logs it and returns null.
			return null;
		}
	}

	/**
	 * cria entidade no banco de dados{@inheritDoc}
	 */
	public T create(T objeto) {
		try {
			// In continuous mode the save joins the caller's transaction, and the caller must
			// commit it.
			if (continuousTransaction) {
				getSession().save(objeto);
				// Flush forces the INSERT now, so constraint and data errors are raised inside
				// this try rather than at a later commit.
				getSession().flush();
			} else {
				tx = getSession().beginTransaction();
				getSession().save(objeto);
				getSession().flush();
				tx.commit();
			}
			return objeto;
		} catch (PropertyValueException e) {
			// Outside continuous mode this rolls back the transaction opened above; in continuous
			// mode it rolls back the caller's transaction.
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger
						.error(new StringBuilder("Efetuado rollback de Persistir objeto ")
								.append(objeto).append("\n\tErro na propriedade ").append(e.getPropertyName()).append("\n\t").append(e.getLocalizedMessage()).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de create objeto ")
						.append(objeto).toString(), e);
			return null;
		} catch (DataException e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger
						.error(new StringBuilder("Efetuado rollback de Persistir objeto ")
								.append(objeto).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de create objeto ")
						.append(objeto).toString(), e);
			return null;
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder(
						"Efetuado rollback de criar objeto ").append(objeto)
						.toString(), e);
			} else
				logger.error(new StringBuilder("Erro de criar objeto ").append(
						objeto).toString(), e);
			return null;
		} finally {
			// Closes only a per-call session once its transaction has ended, leaving a
			// caller-owned session or transaction open.
			if (!continuousTransaction && (tx == null || !tx.isActive())
					&& session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(
						session).toString());
			}
		}
	}

	/**
	 * atualiza entidade no banco de dados {@inheritDoc}
	 */
	public T merge(T objeto) {
		try {
			if (continuousTransaction) {
				// merge returns a managed copy while the argument stays detached, so callers must
				// use the returned object.
				objeto = (T) getSession().merge(objeto);
			} else {
				tx = getSession().beginTransaction();
				objeto = (T) getSession().merge(objeto);
				tx.commit();
			}
			return objeto;
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de merge objeto ").append(objeto).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de merge objeto ").append(objeto).toString(), e);
			return null;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive()) && session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(session).toString());
			}
		}
	}

	/**
	 * recupera entidade do banco de dados {@inheritDoc}
	 */
	public T find(ID id) {
		try {
			// get reads the row now, so the entity stays usable after the session is closed, and
			// an unknown id gives null.
			return (T) getSession().get(classeEntidade, id);
		} catch (Exception e) {
			// find opens no transaction of its own, so a rollback here can only hit a transaction
			// the caller left active.
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de buscar ").append(classeEntidade).append(", id ").append(id).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de buscar ").append(classeEntidade).append(", id ").append(id).toString(), e);
			return null;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive()) && session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(session).toString());
			}
		}
	}

	/**
	 * remove a entidade do banco de dados {@inheritDoc}
	 */
	public T remove(T objeto) {
		try {
			if (continuousTransaction) {
				// Merging first gives delete a managed instance even when the argument came from a
				// closed session; the copy is what gets returned.
				objeto = (T) getSession().merge(objeto);
				getSession().delete(objeto);
			} else {
				tx = getSession().beginTransaction();
				objeto = (T) getSession().merge(objeto);
				getSession().delete(objeto);
				tx.commit();
			}
			return objeto;
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de remover objeto ").append(objeto).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de remover objeto ").append(objeto).toString(), e);
			return null;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive()) && session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(session).toString());
			}
		}
	}

	/**
	 * lista todas entidades do banco de dados {@inheritDoc}
	 */
	public List<T> listAll() {
		try {
			// A criteria with no restrictions returns every row of the mapped entity.
			return getSession().createCriteria(classeEntidade).list();
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de listar todos ").append(classeEntidade).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de listar todos ").append(classeEntidade).toString(), e);
			return null;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive()) && session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(session).toString());
			}
		}
	}
	
	/**
	 * Lista registros do banco conforme filtros, paginação e ordenação
	 */
	public abstract List<T> listWithFilter(Map<String, Object> valoresFiltros, int registroInicial, int quantRegistrosPagina, String atributoOrdenacao, boolean ordenacaoDescendente);

	/**
	 * lista entidades do banco de dados de forma paginada {@inheritDoc}
	 */
	public List<T> list(int first, int max, String orderField, boolean descending) {
		System.out.println("método list");
		try {
			logger.info(new StringBuilder("Listar ").append(classeEntidade).append(" de ").append(first).append(" até ").append(max).append(".").toString());
			Criteria c = getSession().createCriteria(classeEntidade);
			System.out.println(new StringBuilder("criteria: ").append(c).toString());
			// first is a zero-based offset and max is a row count, not an end index: first 20 and
			// max 10 return rows 21 to 30.
			c.setFirstResult(first);
			c.setMaxResults(max);
			// With a null orderField no ORDER BY is added, and the database decides the order of
			// each page.
			if (orderField != null)
				c.addOrder(descending ? Order.desc(orderField) : Order.asc(orderField));
			return c.list();
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de listar todos ").append(classeEntidade).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de listar todos ").append(classeEntidade).toString(), e);
			return null;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive())
					&& session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(
						session).toString());
			}
		}
	}

	/**
	 * recupera quantidade de linhas do banco de dados {@inheritDoc}
	 */
	public String getMaxRows() {
		try {
			Query query = getSession().createQuery(new StringBuilder(
					"select count(o) from ").append(
					classeEntidade.getSimpleName()).append(" as o").toString());
			logger.info(new StringBuilder(
					"Lendo quantidades de linhas. Tabela: ").append(
					classeEntidade.getSimpleName()).append(", query: ")
					.append(query.getQueryString()).toString());
			// count yields a single row, and String.valueOf turns the number into text, so 42
			// becomes "42" and an empty table gives "0".
			String retorno = String.valueOf(query.list().get(0));
			return retorno == null ? "0" : retorno;
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de getMaxRows ").append(classeEntidade).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de getMaxRows ").append(classeEntidade).toString(), e);
			return null;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive()) && session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(session).toString());
			}
		}
	}
	
	/**
	 * recupera quantidade de linhas do banco de dados conforme condição {@inheritDoc}
	 */
	public String getMaxRows(Map<String, String> atributosFiltros, Map<String, Object> valores) {
		try {
			// Must run before getQueryMaxRows, which reads the stored map; the map stays stored
			// after this call returns.
			setFiltros(atributosFiltros);	//Seta o mapa de filtros
			// The filtered query is parsed on every call, even when the branch below discards it,
			// so a malformed fragment fails the whole count.
			Query query = getSession().createQuery(getQueryMaxRows());
			// Filters apply only when both maps are present and have the same size; otherwise
			// every row is counted.
			if(atributosFiltros != null && valores != null && atributosFiltros.size() == valores.size()){
				for (String nomeCampo : atributosFiltros.keySet()) {
					// Each key of atributosFiltros doubles as the named parameter in its fragment,
					// and its value is looked up under the same key.
					query.setParameter(nomeCampo, valores.get(nomeCampo));
				}
				query.setInteger("todos", 0);
				logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ").append(query.getQueryString()).toString());
				String retorno = String.valueOf(query.list().get(0));
				return retorno == null ? "0" : retorno;
			}else{
				query = getSession().createQuery(QUERY_DEFAULT_MAXROWS);
				query.setInteger("todos", 1);
				logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ").append(query.getQueryString()).toString());
				String retorno = String.valueOf(query.list().get(0));
				return retorno == null ? "0" : retorno;
			}
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de getMaxRows ").append(classeEntidade).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de getMaxRows ").append(classeEntidade).toString(), e);
			return null;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive()) && session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(session).toString());
			}
		}
	}
	
	/**
	 * Lista registro do banco conforme parâmetros passados {@inheritDoc}
	 */
	public List<T> find(Map<String, String> atributosFiltros, Map<String, Object> valores, int first, int max){
		try {
			// Stores the fragments for getQueryList; the same ordering rule as the filtered count
			// applies.
			setFiltros(atributosFiltros);	//Seta o mapa de filtros
			Query query = getSession().createQuery(getQueryList());
			if(atributosFiltros != null && valores != null && atributosFiltros.size() == valores.size()){
				for (String nomeCampo : atributosFiltros.keySet()) {
					query.setParameter(nomeCampo, valores.get(nomeCampo));
				}
				query.setInteger("todos", 0);
				query.setFirstResult(first);
				query.setMaxResults(max);
				logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ").append(query.getQueryString()).toString());
				return query.list();
			}else{
				// Unfiltered page of every row; no ordering is applied in either branch.
				query = getSession().createQuery(QUERY_DEFAULT_LIST);
				query.setInteger("todos", 1);
				query.setFirstResult(first);
				query.setMaxResults(max);
				logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ").append(query.getQueryString()).toString());
				return query.list();
			}
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de getMaxRows ").append(classeEntidade).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de getMaxRows ").append(classeEntidade).toString(), e);
			return null;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive()) && session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(session).toString());
			}
		}
	}
	
	public Map<String, String> getFiltros() {
		return filtros;
	}

	/**
	 * Replacing the map changes what the next getQueryMaxRows or getQueryList call builds.
	 */
	public void setFiltros(Map<String, String> filtros) {
		this.filtros = filtros;
	}

	/**
	 * remove entidade da memória do hibernate {@inheritDoc}
	 */
	public void cleanSession() {
		try {
			// Detaches every entity held by the session; outside continuous mode the session is
			// closed right after anyway.
			getSession().clear();
		} catch (Exception e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
				logger.error(new StringBuilder("Efetuado rollback de cleanSession ").append(classeEntidade).toString(), e);
			} else
				logger.error(new StringBuilder("Erro de cleanSession ").append(classeEntidade).toString(), e);
			return;
		} finally {
			if (!continuousTransaction && (tx == null || !tx.isActive())
					&& session != null) {
				getSession().close();
				logger.info(new StringBuilder("Finalizada sessão ").append(
						session).toString());
			}
		}
	}

	public Class<T> getClasseEntidade() {
		return classeEntidade;
	}

	/**
	 * Left to subclasses; none of the shared transaction or close handling applies to it.
	 */
	public abstract T update(T objetoPersistente);

	/**
	 * Set to true before calls that must run inside a transaction and session managed by the
	 * caller.
	 */
	public void setContinuousTransaction(boolean continuousTransaction) {
		this.continuousTransaction = continuousTransaction;
	}

	public void setSf(SessionFactory sf) {
		this.sf = sf;
	}

	public SessionFactory getSf() {
		return sf;
	}

	/**
	 * An open session injected here is reused by getSession until it is closed.
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * Pairs with continuous mode; a transaction left active here also keeps the finally blocks
	 * from closing the session.
	 */
	public void setTx(Transaction tx) {
		this.tx = tx;
	}

	public Transaction getTx() {
		return tx;
	}
	
	/**
	 * Appends the stored fragments as " or ( f1 and f2 )". With {"nome": "o.nome = :nome"} the
	 * result is the count template followed by " or (o.nome = :nome )". A null or empty map
	 * returns the template unchanged.
	 */
	public String getQueryMaxRows(){
		StringBuilder query = new StringBuilder();
		query.append(QUERY_DEFAULT_MAXROWS);
		if(filtros != null && !filtros.isEmpty()){
			query.append(" or (");
			for (String key : filtros.keySet()) {
				// Only the first fragment follows " or (" directly, and each later one gets " and
				// ". Fragment order follows the map's iteration order.
				if(!query.toString().endsWith(" or ("))
					query.append(" and ");
				query.append(filtros.get(key));
			}
			query.append(" )");
		}
		return query.toString();
	}
	
	/**
	 * Same construction as getQueryMaxRows, but on the entity-list template.
	 */
	public String getQueryList(){
		StringBuilder query = new StringBuilder();
		query.append(QUERY_DEFAULT_LIST);
		if(filtros != null && !filtros.isEmpty()){
			query.append(" or (");
			for (String key : filtros.keySet()) {
				if(!query.toString().endsWith(" or ("))
					query.append(" and ");
				query.append(filtros.get(key));
			}
			query.append(" )");
		}
		return query.toString();
	}

}
